package app.feed3

import io.galletix.core_objects.api.PodcastFeedItem

/**
 * The feed3 sealed roots are read under more than one name; each alias names the one root.
 */
typealias DiscoveryUiState = UiModelBase
typealias SearchState = UiModelBase
typealias FeedState = AdapterInput
typealias PlayerUiUpdate = FeedAction
typealias UiUpdate = FeedAction
typealias PlaybackEntry = SearchItem
typealias HistoryEntry = ListItem
typealias ResultsState = EpisodeResultsState
typealias DownloadListState = ListHolder
typealias NoResults = EpisodeDetailsFallback

/** Discovery: nothing searched yet. */
object IdleState : UiModelBase()

/** Discovery: a search or load is running. */
object LoadingState : UiModelBase()

/** No results (discovery) and no history (played). */
object EmptyState : UiModelBase(), HistoryState

/** Podcast search results, each with its subscribed flag. */
data class SearchResultsState(val results: List<SearchResultData>) : UiModelBase()

/** Episode search results. */
data class EpisodeResultsState(val podcasts: List<PodcastFeedItem>) : UiModelBase()

/** Subscriptions: neither subscriptions nor stations. */
object EmptyState2 : AdapterInput()

/** Subscriptions: the query matches no subscription. */
object NoStationsUiState : AdapterInput()

/** Played history rows. */
data class PlayedState(val items: List<PlaybackEntry>) : HistoryState

object FeedStateLoading : PlayerUiBase()

object FeedStateHidden : PlayerUiBase()

data class FeedStateError(val error: Throwable) : PlayerUiBase()

object ResetUpdate : FeedAction()

object IdleUpdate : FeedAction()

object ChaptersIdle : ChaptersState()

object ChaptersLoading : ChaptersState()

object EpisodeDetailsFallback : EpisodeDetailsState()

object Loading : EpisodeDetailsState()

object EmptyHolder : NoInstanceHolder()

data class ListHolder(val items: List<DownloadRowBase>) : NoInstanceHolder()
