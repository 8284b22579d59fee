/*
 * A titled list section whose id is its icon resource value.
 */
package app.feed3

data class Section(val title: String, val resIcon: Int) : ListItem() {
    override val id = resIcon
}
