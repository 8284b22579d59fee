/*
 * Player UI event that carries feed view data with an order and a queried flag, and all three
 * fields take part in data class equality.
 */
package app.feed3

data class SuccessFeedUiEvent(
    val order: Int,
    val feed: FeedViewData,
    val queried: Boolean
) : PlayerUiBase()
