/*
 * Sits between the discovery screen and its data sources. Navigation calls subscribe to the
 * navigator at once, while each search or load turns an API response into a DiscoveryUiState
 * stream. Podcast search and category loads combine the response with the live subscriptions list,
 * so the subscribed flags are recomputed whenever subscriptions change. The search, category and
 * trending streams resume after an error with a fixed state from a fallback object. The podcast,
 * category and trending streams first emit LoadingState.
 */
package app.feed3

import feed.Feed
import app.model.Subscription
import app.navigation2.BackupAction
import app.navigation2.FeedScreen
import app.navigation2.FeedUrlScreen
import app.navigation2.Navigator
import app.navigation2.PodcastDetailsAction
import app.network.DiscoveryApi
import app.network.PodcastApi
import app.prefs.SettingsStore
import app.subscriptions.dao.SubscriptionsDao
import feed.SubscriptionsRepository
import io.galletix.core_objects.api.CategoryItem
import io.galletix.core_objects.api.PodcastDiscovery
import io.galletix.core_objects.api.PodcastFeedItem
import io.galletix.core_objects.api.PodcastSearch
import io.galletix.core_objects.api.Station
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Business layer for podcast discovery: search, trending, categories.
 */
class DiscoveryInteractor(
    private val api: PodcastApi,
    private val subscriptionsDao: SubscriptionsDao,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val settingsPreferences: SettingsStore,
    private val navigator: Navigator,
    private val trendingAPI: DiscoveryApi,
    private val radioInteractor: RadioPresenter,
) {

    // ── Navigation actions ─────────────────────────────────────────────────────

    fun followPodcast(podcastFeedItem: PodcastFeedItem) {
        // The navigation stream is subscribed at once, and its Disposable is not kept.
        navigator.navigate(PodcastDetailsAction(podcastFeedItem)).subscribe()
    }

    fun saveToLibrary(podcast: PodcastFeedItem) {
        // The parent slug fills both the title and the slug; a null image becomes an empty string.
        val feed = Feed(
            podcast.parentSlug,
            podcast.parentSlug,
            podcast.author,
            podcast.parentFeed,
            podcast.image ?: "",
        )
        navigator.navigate(FeedScreen(feed)).subscribe()
    }

    /**
     * Returns whether QueryValidator accepted the query; only then is FeedUrlScreen opened with
     * the raw query.
     */
    fun submitQuery(query: String): Boolean {
        if (QueryValidator.isValid(query)) {
            navigator.navigate(FeedUrlScreen(query)).subscribe()
            return true
        }
        return false
    }

    /**
     * combineLatest waits for a response and a first subscriptions list, then re-emits on each
     * later subscriptions change. startWith puts LoadingState ahead of everything, including the
     * IdleState a failure resumes with.
     */
    fun searchPodcasts(query: String): Flowable<DiscoveryUiState> {
        // Pairs each search response with the current subscriptions list.
        return Flowables.combineLatest(
            api.searchPodcasts(query).toFlowable(),
            subscriptionsDao.getAll(),
        )
            .map(::mapToResults)
            .onErrorResumeNext(SearchErrorFallback)
            .startWith(LoadingState)
    }

    /**
     * Unlike podcast search, no LoadingState comes first and no subscribed flags are computed; an
     * error gives EmptyState.
     */
    fun searchEpisodes(query: String): Flowable<DiscoveryUiState> {
        return api.searchEpisodes(query)
            .toFlowable()
            .map(EpisodeSearchMapper)
            .onErrorResumeNext(EpisodeErrorFallback)
    }

    fun searchStations(query: String): Flowable<DiscoveryUiState> {
        return radioInteractor.search(query)
            .map(RadioStationsMapper)
            .onErrorResumeNext(RadioErrorFallback)
    }

    fun setPreferredLocale(locale: String) {
        settingsPreferences.setLocale(locale)
    }

    /**
     * Runs on the IO dispatcher; BackupAction is sent only after the repository call returns.
     */
    suspend fun commitSubscriptionChange(item: SearchResultData) = withContext(Dispatchers.IO) {
        val podcast = item.data
        val subscription = Subscription(
            feedUrl = podcast.feedUrl,
            title = podcast.trackTitle,
            artist = podcast.artist,
            imageUrl = podcast.imageUrl,
            slug = podcast.slug,
        )
        // The item's flag is its current state: a subscribed item is unsubscribed, any other is
        // subscribed.
        val result = if (item.isSubscribed)
            subscriptionsRepository.unsubscribe(subscription)
        else
            subscriptionsRepository.subscribe(subscription)
        result.result.success
        navigator.handleAction(BackupAction).subscribe()
    }

    fun getStationStream(station: Station): Disposable =
        radioInteractor.tune(station)

    /**
     * Works like searchPodcasts but with a genre search; the lambda passes the combined Pair to
     * mapToResults.
     */
    fun loadCategory(categoryItem: CategoryItem): Flowable<DiscoveryUiState> {
        return Flowables.combineLatest(
            trendingAPI.searchByGenre(categoryItem.genreId).toFlowable(),
            subscriptionsDao.getAll(),
        )
            .map { result -> mapToResults(result.first to result.second) }
            .onErrorResumeNext(CategoryErrorFallback)
            .startWith(LoadingState)
    }

    /**
     * Flips favourite status: a favourite station is removed, and any other station is added.
     */
    suspend fun startStation(station: Station) {
        if (radioInteractor.isStationFavourite(station)) {
            radioInteractor.removeFavourite(station)
        } else {
            radioInteractor.addFavourite(station)
        }
    }

    /**
     * Emits one title per locale the store emits; this stream has no error fallback.
     */
    fun observeTrendingTitle(): Observable<String> {
        return settingsPreferences.localeObservable
            .map(TrendingTitleMapper)
    }

    fun observeTrending(): Observable<DiscoveryUiState> {
        return trendingAPI.getDiscovery()
            .toObservable()
            .map(::discoveryToState)
            .onErrorResumeNext(TrendingErrorFallback)
            .startWith(LoadingState)
    }

    // ── Mapping helpers ────────────────────────────────────────────────────────

    private fun discoveryToState(discovery: PodcastDiscovery): DiscoveryUiState {
        // An empty trending list becomes null, so EmptyState is returned and the categories are
        // dropped; e.g. zero trending with five categories still gives EmptyState.
        val results = discovery.trending
            .takeIf { it.isNotEmpty() }
            ?.map { SearchResultData(data = it) }
        return if (results != null) {
            ResultsLoaded(results, discovery.categories)
        } else {
            EmptyState
        }
    }

    private fun mapToResults(pair: Pair<PodcastSearch, List<Subscription>>): DiscoveryUiState {
        // Null or empty results give EmptyState. A result is flagged subscribed when any
        // subscription has the same feedUrl; e.g. three results against two subscriptions, one
        // matching, give one flagged item.
        val results = pair.first.results
            ?.takeIf { it.isNotEmpty() }
            ?.map { searchResult ->
                val isSubscribed = pair.second.any { it.feedUrl == searchResult.feedUrl }
                SearchResultData(data = searchResult, isSubscribed = isSubscribed)
            }
        return if (results != null) {
            SearchResultsState(results)
        } else {
            EmptyState
        }
    }
}
