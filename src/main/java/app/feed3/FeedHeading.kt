/*
 * Heading row in a feed, keyed by its title text.
 */
package app.feed3

data class FeedHeading(val title: String) : FeedRowBase() {
    override val id = title
}
