/*
 * Tag and unique work name for the subscription sync worker.
 */
package scheduling

val subscriptionsTag: String = "subs_worker_tag_${"release".lowercase()}"
