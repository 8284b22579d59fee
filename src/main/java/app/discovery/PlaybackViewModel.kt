/*
 * Connects the player layer, imported here as PlaybackInteractor, to LiveData for the playback
 * screen. On creation, the UI-update, trim-silence, volume-boost, pro-controls and track-state
 * streams are posted into LiveData fields. Retry, resume and the end-of-item sleep timer read the
 * latest PlayerUiUpdate from currentItem, so they do nothing useful before the first update
 * arrives. Every Rx subscription made here joins one CompositeDisposable, which onCleared
 * disposes. The remaining methods forward directly to the interactor.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed3.ChaptersState
import app.feed3.PlaybackViewModel as PlaybackInteractor
import app.feed3.PlayerBufferingUiUpdate
import app.feed3.PlayerCompleteUiUpdate
import app.feed3.PlayerFailedUiUpdate
import app.feed3.PlayerPausedUiUpdate
import app.feed3.PlayerProgressUiUpdate
import app.feed3.PlayerStoppedUiUpdate
import app.feed3.PlayerUiUpdate
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class PlaybackViewModel(
    private val playbackInteractor: PlaybackInteractor
) : ViewModel() {

    /**
     * Collects the subscriptions from init, chapter loading, retryCurrent and bindStatus, so one
     * dispose call in onCleared ends all of them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built from the interactor's label stream rather than subscribed in init.
     */
    val sleepTimerLabel: ObservableLiveData<String> = ObservableLiveData(playbackInteractor.sleepTimerLabelStream)
    /**
     * Holds the most recent PlayerUiUpdate. retryCurrent, resumeCurrent and remainingTime branch
     * on its concrete type.
     */
    val currentItem: MutableLiveData<PlayerUiUpdate> = MutableLiveData()

    val trimSilence = MutableLiveData<Boolean>()
    val volumeBoost = MutableLiveData<Boolean>()
    val proControls = MutableLiveData<Boolean>()
    val chapters = MutableLiveData<ChaptersState>()

    init {
        // Every subscription here uses postValue, so the interactor's streams may emit off the
        // main thread.
        subscribeToEvents()
        val trimSilenceDisposable = playbackInteractor.trimSilenceStream
            .subscribe(trimSilence::postValue)
        trimSilenceDisposable.addTo(disposables)
        val volumeBoostDisposable = playbackInteractor.volumeBoostStream
            .subscribe(volumeBoost::postValue)
        volumeBoostDisposable.addTo(disposables)
        val proControlsDisposable = playbackInteractor.proControlsStream
            .subscribe(proControls::postValue)
        proControlsDisposable.addTo(disposables)
        val chaptersDisposable = playbackInteractor.trackStateStream
            .subscribe(chapters::postValue)
        chaptersDisposable.addTo(disposables)
    }


    private fun subscribeToEvents() {
        val disposable = playbackInteractor.uiUpdates
            .doOnNext { event ->
                if (event is PlayerProgressUiUpdate) {
                    // On each progress update, loadChapters runs with the item's sourceUrl before
                    // the update is posted. A null result is skipped; a returned disposable joins
                    // the shared set.
                    playbackInteractor.loadChapters(event.item.sourceUrl)?.let { it.addTo(disposables) }
                }
            }
            .subscribe(currentItem::postValue)
        disposable.addTo(disposables)
    }

    val isProControlsVisible: Boolean
        get() = playbackInteractor.isProControlsVisible

    val playbackSpeed: Float
        get() = playbackInteractor.playbackSpeed

    fun extendSleepTimer() {
        playbackInteractor.extendSleepTimer()
    }

    fun retryCurrent() {
        // Each listed update type replays its own item through playItem. Any other value,
        // including null, returns before anything is subscribed.
        val disposable = when (val event = currentItem.value) {
            is PlayerBufferingUiUpdate -> playbackInteractor.playItem(event.item)
            is PlayerProgressUiUpdate -> playbackInteractor.playItem(event.item)
            is PlayerFailedUiUpdate -> playbackInteractor.playItem(event.item)
            is PlayerPausedUiUpdate -> playbackInteractor.playItem(event.item)
            is PlayerStoppedUiUpdate -> playbackInteractor.playItem(event.item)
            is PlayerCompleteUiUpdate -> playbackInteractor.playItem(event.item)
            else -> return
        }.subscribe()
        disposable.addTo(disposables)
    }

    fun bindStatus() {
        playbackInteractor.subscribeNavigation().addTo(disposables)
    }

    fun stop() {
        playbackInteractor.pause()
    }

    fun resumeCurrent() {
        val currentItem = currentItem.value ?: return
        // Stopped, paused and failed updates resume from their recorded currentPosition, and a
        // completed update restarts at 0. Progress, buffering and any other update leave the
        // player untouched.
        val (progress, item) = when (currentItem) {
            is PlayerStoppedUiUpdate -> {
                Pair(currentItem.progress.currentPosition, currentItem.item)
            }
            is PlayerPausedUiUpdate -> {
                Pair(currentItem.progress.currentPosition, currentItem.item)
            }
            is PlayerFailedUiUpdate -> {
                Pair(currentItem.progress.currentPosition, currentItem.item)
            }
            is PlayerCompleteUiUpdate -> {
                Pair(0, currentItem.item)
            }
            else -> {
                return
            }
        }
        playbackInteractor.setPlayerItemAt(progress, item)
    }

    /**
     * Returns itemDuration minus currentPosition from the latest update; for example, 180000 and
     * 60000 give 120000. Completed, buffering and missing updates give 0.
     */
    private fun remainingTime(): Int {
        val item = currentItem.value ?: return 0
        val progress = when (item) {
            is PlayerFailedUiUpdate -> item.progress
            is PlayerPausedUiUpdate -> item.progress
            is PlayerProgressUiUpdate -> item.progress
            is PlayerStoppedUiUpdate -> item.progress
            else -> return 0
        }
        return progress.itemDuration - progress.currentPosition
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun playItem(position: Int) {
        playbackInteractor.setSelectedIndex(position)
    }

    fun rewind(position: Int) {
        // Passes the position minus 10000 unchanged; for example, 4000 becomes -6000.
        playbackInteractor.setSelectedIndex(position - 10000)
    }

    fun fastForward(position: Int) {
        // Passes the position plus 30000; for example, 50000 becomes 80000.
        playbackInteractor.setSelectedIndex(position + 30000)
    }

    fun updatePlaybackSpeed(speed: Float) {
        playbackInteractor.setPlaybackSpeed(speed)
    }

    fun onSleepTimerSelected(option: Int) {
        // -1 stops once the rest of the current item has played
        if (option == -1) {
            // The remaining time is handed over as milliseconds. When no update gives a remaining
            // time, a zero-length timer is set.
            playbackInteractor.setSleepTimer(remainingTime().toLong(), TimeUnit.MILLISECONDS)
        } else {
            playbackInteractor.setSleepTimerOption(option)
        }
    }

    fun next() {
        playbackInteractor.playNext()
    }

    fun previous() {
        playbackInteractor.playPrevious()
    }

    fun toggleTrim() {
        playbackInteractor.toggleTrimSilence()
    }

    fun toggleBoost() {
        playbackInteractor.toggleVolumeBoost()
    }

    fun toggleProControls() {
        // Writes back the negation of the interactor's current flag. In this class, the
        // proControls LiveData changes only when the interactor's stream emits.
        playbackInteractor.setProControlsVisible(!playbackInteractor.isProControlsVisible)
    }

    fun closePlayer() {
        playbackInteractor.resetPlayback()
    }

    fun shortenSleepTimer() {
        playbackInteractor.shortenSleepTimer()
    }

}
