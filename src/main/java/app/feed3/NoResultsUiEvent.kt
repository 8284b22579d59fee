/*
 * Player UI event carrying an order number and feed data, both private.
 */
package app.feed3

data class NoResultsUiEvent(
    private val order: Int,
    private val feed: FeedViewData,
) : PlayerUiBase()
