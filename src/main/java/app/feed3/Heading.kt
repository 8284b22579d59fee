/*
 * A titled list row whose id defaults to its title, so rows with equal titles get equal ids.
 */
package app.feed3

data class Heading(
    val title: String,
    override val id: Any = title
) : ListItem()
