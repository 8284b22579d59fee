/*
 * Shows the download list on screen and passes user actions on its items to DownloadsInteractor.
 * On creation, the sorted-download stream is subscribed into the downloads LiveData, and
 * clearDownloads is launched without being awaited. Later calls read the last value that was
 * posted. Every Rx subscription joins one CompositeDisposable, which onCleared releases.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed3.DownloadItem
import app.feed3.DownloadListState
import app.feed3.DownloadsInteractor
import app.feed3.NoInstanceHolder
import app.model.Download
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable

class DownloadsViewModel(
    private val downloadsInteractor: DownloadsInteractor
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Set through postValue, so the stream may emit on any thread; it stays null until the first
     * emission.
     */
    val downloads = MutableLiveData<NoInstanceHolder>()

    init {
        val downloadsDisposable = downloadsInteractor.observeSortedDownloads()
            .subscribe(downloads::postValue)
        downloadsDisposable.addTo(disposables)
        // Runs in viewModelScope, so it is cancelled with the ViewModel if still running.
        viewModelScope.launch {
            downloadsInteractor.clearDownloads()
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Does nothing unless the latest posted value is a DownloadListState. Only DownloadItem
     * entries with downloadStatus 1 reach queueDownloads, and that call runs on the IO dispatcher.
     */
    fun resumeDownloads() {
        (downloads.value as? DownloadListState)
            ?.let { state ->
                viewModelScope.launch(Dispatchers.IO) {
                    val items = state.items.filterIsInstance<DownloadItem>()
                    val inactive = items.filter { it.downloadStatus == 1 }
                    downloadsInteractor.queueDownloads(inactive)
                }
            }
    }

    fun observeDownload(download: Download) = downloadsInteractor.observeCompletion(download)

    fun onItemAction(downloadItem: DownloadItem) {
        // playerState 0 resets playback and 1 stops it. State 4 is ignored. Any other state
        // launches syncDownload for the item's download.
        when (downloadItem.playerState) {
            0 -> downloadsInteractor.resetPlayback()
            1 -> downloadsInteractor.stopPlayback()
            4 -> Unit
            else -> {
                viewModelScope.launch {
                    downloadsInteractor.syncDownload(downloadItem.download)
                }
            }
        }
    }

    fun toggleDownload(downloadItem: DownloadItem) {
        // Status 2 subscribes to the progress stream and any other status to the state stream.
        // Emitted values are discarded, and the subscription lives until onCleared.
        val source = if (downloadItem.downloadStatus == 2) {
            downloadsInteractor.observeProgress(downloadItem.download)
        } else {
            downloadsInteractor.observeState(downloadItem.download)
        }
        source.subscribe().addTo(disposables)
    }

}
