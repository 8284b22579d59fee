/*
 * List entry for a heading whose text also serves as its id.
 */
package playlist

data class QueueHeading(
    val heading: String
): ListEntry() {
    override val id: Any = heading
}
