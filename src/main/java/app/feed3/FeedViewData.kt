/*
 * Feed header details plus its rows; summary and image may be null.
 */
package app.feed3

data class FeedViewData(
    val title: String,
    val author: String,
    val slug: String,
    val summary: String?,
    val image: String?,
    val items: List<FeedRowBase>
)
