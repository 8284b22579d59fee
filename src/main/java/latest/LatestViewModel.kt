/*
 * Turns the use case's feed and refresh streams into LiveData and forwards screen actions to it.
 * The init subscriptions and each download toggle share one CompositeDisposable, which onCleared
 * disposes.
 */
package latest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.galletix.core_objects.api.PodcastFeedItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class LatestViewModel(private val useCase: LatestUseCase) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _state = MutableLiveData<LatestSealedBase>()
    val state: LiveData<LatestSealedBase> = _state

    /**
     * Starts false, so observers read not-refreshing until observeLatest first emits.
     */
    private val _isRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    init {
        // postValue takes emissions from any thread; the empty error handler ignores stream
        // errors, so state keeps its last posted value.
        useCase.observeFeed().subscribe(_state::postValue) {}.addTo(disposables)
        useCase.observeLatest().subscribe(_isRefreshing::postValue) {}.addTo(disposables)
    }

    fun refresh() {
        useCase.markAllSeen()
    }

    fun play(item: Any?) {
        (item as? PodcastFeedItem)?.let { useCase.playItem(it) }
    }

    fun download(item: Any?) {
        (item as? PodcastFeedItem)?.let { useCase.toggleDownload(it).addTo(disposables) }
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
