/*
 * Connects one PodcastFeedItem to an episode screen. On construction it subscribes to the
 * interactor's details-state stream and posts each state into uiState. User actions (queueing,
 * downloading, playing, marking as played) are forwarded to the interactor. toggleDownload and
 * onPlayClicked choose their action from the latest success state held in uiState. Rx
 * subscriptions are collected in disposables and released in onCleared, while markAsPlayed runs on
 * viewModelScope.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed3.EpisodeDetailsInteractor
import app.feed3.EpisodeDetailsState
import app.feed3.EpisodeDetailsSuccessState
import app.queue.DownloadInProgress
import io.reactivex.rxkotlin.addTo
import io.galletix.core_objects.api.PodcastFeedItem
import kotlinx.coroutines.launch
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal class EpisodeDetailsViewModel(
    private val episodeDetailsInteractor: EpisodeDetailsInteractor,
    private val podcastFeedItem: PodcastFeedItem
) : ViewModel() {

    /**
     * Maps each DownloadInProgress to its progress value for getProgressFlow.
     */
    private object ProgressMapper : Function1<DownloadInProgress, Int> {
        override fun invoke(download: DownloadInProgress): Int {
            return download.progress
        }
    }

    private var playbackDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    /**
     * Stays null until the first emission, and while it is null toggleDownload and onPlayClicked
     * do nothing.
     */
    val uiState = MutableLiveData<EpisodeDetailsState>()

    // emits only distinct consecutive states
    val episodeFlow = episodeDetailsInteractor.observeDetailsState(podcastFeedItem)
        .distinctUntilChanged()

    init {
        disposables.clear()
        playbackDisposable?.dispose()
        // postValue lets emissions arrive from any thread, and adding the subscription to
        // disposables lets onCleared stop it.
        disposables.add(
            episodeDetailsInteractor
                .observeDetailsState(podcastFeedItem)
                .subscribe(uiState::postValue)
        )
    }

    override fun onCleared() {
        disposables.dispose()
        playbackDisposable?.dispose()
    }

    fun addToQueue() {
        episodeDetailsInteractor.queueLast(podcastFeedItem)
    }

    fun queueNext() {
        episodeDetailsInteractor.queueNext(podcastFeedItem)
    }

    /**
     * A downloadState of 0 starts a download; any other value removes the existing one.
     */
    fun toggleDownload() {
        (uiState.value as? EpisodeDetailsSuccessState)?.also { state ->
            if (state.downloadState == 0) {
                disposables.add(
                    episodeDetailsInteractor.download(podcastFeedItem)
                        .subscribe()
                )
            } else {
                disposables.add(
                    episodeDetailsInteractor.removeDownload(podcastFeedItem)
                        .subscribe()
                )
            }
        }
    }

    /**
     * Returns null when the interactor has no progress stream for the item; otherwise each
     * download emission is mapped to its progress.
     */
    fun getProgressFlow(item: PodcastFeedItem): Flowable<Int>? =
        episodeDetailsInteractor.observeDownloadProgress(item)
            ?.map(ProgressMapper)

    fun markAsPlayed() {
        // The coroutine is cancelled if the ViewModel is cleared before savePlayedItem finishes.
        viewModelScope.launch {
            episodeDetailsInteractor.savePlayedItem(podcastFeedItem)
        }
    }

    /**
     * Uses playbackState: 0 clears the queue, 1 resets playback and 4 does nothing. Any other
     * value, for example 2, calls moveQueueItem with the state's currentPosition and
     * podcastFeedItem.
     */
    fun onPlayClicked() {
        (uiState.value as? EpisodeDetailsSuccessState)?.also { state ->
            when (state.playbackState) {
                0 -> {
                    episodeDetailsInteractor.clearQueue()
                }
                1 -> {
                    episodeDetailsInteractor.resetPlayback()
                }
                4 -> Unit
                else -> {
                    episodeDetailsInteractor.moveQueueItem(
                        state.currentPosition,
                        state.podcastFeedItem
                    )
                }
            }
        }
    }

    fun removeFromQueue() {
        episodeDetailsInteractor.removeFromQueue(this.podcastFeedItem)
    }

}
