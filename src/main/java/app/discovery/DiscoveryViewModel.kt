package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed3.DiscoveryInteractor
import app.feed3.SearchResultData
import app.feed3.UiModelBase
import io.galletix.core_objects.api.CategoryItem
import io.galletix.core_objects.api.PodcastFeedItem
import io.galletix.core_objects.api.Station
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.launch

/**
 * Exposes LiveData that interactor Rx streams fill; each search, category load or featured load
 * clears disposables first, so only the newest streams post results.
 */
class DiscoveryViewModel(private val interactor: DiscoveryInteractor) : ViewModel() {

    val searchResults = MutableLiveData<UiModelBase>()

    val podcastResults = MutableLiveData<UiModelBase>()

    val stationResults = MutableLiveData<UiModelBase>()

    val featuredStations = MutableLiveData<UiModelBase>()

    val currentLocale = MutableLiveData<String>()

    /**
     * clear() ends the current subscriptions but leaves the container usable; dispose() in
     * onCleared ends it for good.
     */
    private val disposables = CompositeDisposable()

    // Kept outside of disposables so that clearing searches does not stop it
    private var subscription: Disposable

    /**
     * Featured stations load once here, then again each time observeTrendingTitle emits, and that
     * emitted string is posted as currentLocale.
     */
    init {
        subscribeFeatured()
        interactor.apply {
            // Assigning subscription inside init sets the non-null property before any other
            // member can read it.
            subscription = observeTrendingTitle().subscribe {
                subscribeFeatured()
                currentLocale.postValue(it)
            }
        }
    }

    fun saveEpisode(episode: PodcastFeedItem) {
        interactor.followPodcast(episode)
    }

    fun subscribePodcast(podcast: PodcastFeedItem) {
        interactor.saveToLibrary(podcast)
    }

    fun search(query: String) {
        val clearDispose = interactor.submitQuery(query)
        // When submitQuery returns true, the method returns before clear(), so the previous result
        // streams keep posting.
        if (clearDispose) return
        disposables.clear()
        interactor.searchPodcasts(query)
            .subscribe(searchResults::postValue)
            .addTo(disposables)
        // Results from searchStations post to podcastResults, and its errors go to
        // PodcastErrorHandler rather than the default Rx error path.
        interactor.searchStations(query)
            .subscribe(podcastResults::postValue, PodcastErrorHandler)
            .addTo(disposables)
    }

    fun searchStations(query: String) {
        disposables.clear()
        interactor.searchEpisodes(query)
            .subscribe(stationResults::postValue, StationErrorHandler)
            .addTo(disposables)
    }

    fun setLocale(locale: String) {
        interactor.setPreferredLocale(locale)
    }

    fun selectPodcast(podcast: SearchResultData) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared.
        viewModelScope.launch {
            interactor.commitSubscriptionChange(podcast)
        }
    }

    fun startStation(station: Station) {
        // Because the stream joins disposables, any later search, category load or
        // subscribeFeatured call stops it.
        interactor.getStationStream(station).addTo(disposables)
    }

    override fun onCleared() {
        subscription.dispose()
        // Once disposed, the container disposes anything added to it later right away.
        disposables.dispose()
    }

    fun clearSubscriptions() = disposables.clear()

    fun loadCategory(categoryItem: CategoryItem) {
        disposables.clear()
        interactor.loadCategory(categoryItem)
                .subscribe(searchResults::postValue)
                .addTo(disposables)
    }

    fun selectStation(station: Station) {
        viewModelScope.launch {
            interactor.startStation(station)
        }
    }

    // Errors from the search streams are ignored
    private object PodcastErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
        }
    }

    private object StationErrorHandler : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
        }
    }

    /**
     * Clearing first means a featured reload, including one set off by a trending-title emission,
     * also stops any running search, category or station stream.
     */
    fun subscribeFeatured() {
        disposables.clear()
        interactor.observeTrending().subscribe(featuredStations::postValue)
                .addTo(disposables)
    }
}
