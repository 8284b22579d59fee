/*
 * Tag and unique work name for the download purge worker.
 */
package scheduling

val purgeTag: String = "purge_worker_tag_${"release".lowercase()}"
