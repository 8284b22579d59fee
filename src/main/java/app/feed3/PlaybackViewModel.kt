/*
 * Connects the player to the UI by turning each PlayerState from PlayerControls into a UiUpdate
 * and forwarding user commands to the PlayerController. Each update carries a progress event and
 * the controller's current item, both read at mapping time. Chapter loading keeps its state in a
 * BehaviorSubject that loadChapters moves from ChaptersIdle to ChaptersLoading and then to
 * ChaptersLoaded, and trackStateStream exposes that state. Screen changes go through the
 * Navigator.
 */
package app.feed3

import app.navigation2.GoToQueueAction
import app.navigation2.Navigator
import app.navigation2.PlayerScreen
import app.navigation2.PodcastDetailsAction
import app.network.ChapterApi
import app.player.control.PlayerController
import app.player.control.PlayerControls
import app.player.control.PlayerProgressEvent
import app.util.formatDuration
import app.util.isVideo
import app.util.toPodcastFeedItem
import io.galletix.core_objects.api.ChaptersResult
import player.BufferingState
import player.EmptyState
import player.IdleState
import player.ErrorState
import player.PausedState
import player.PlaybackItemWrapper
import player.PlayerItem
import player.PlayerState
import player.PlayingState
import player.IdleState2
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class PlaybackViewModel(
    private val playbackDispatcher: PlayerController,
    playback : PlayerControls,
    private val navigator: Navigator,
    private val chaptersApi: ChapterApi
) {

    /**
     * The stream both subscribes and maps on the io scheduler. After an upstream error,
     * onErrorReturn emits a single ResetUpdate and then completes, so no more updates arrive after
     * that.
     */
    val uiUpdates: Flowable<UiUpdate> = playback.observePlayerState()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(::mapToUiState)
        .onErrorReturn { ResetUpdate }

    /**
     * Because this is a BehaviorSubject, new subscribers get the latest chapter state at once, and
     * loadChapters can read the current value synchronously.
     */
    private val trackState = BehaviorSubject.createDefault<ChaptersState>(ChaptersIdle)

    val trackStateStream: Observable<ChaptersState> = trackState

    private fun mapToUiState(state: PlayerState): UiUpdate {
        val playerState = state.currentState
        // One progress event is built for every state, but only the playing, paused, wrapper and
        // error branches use it.
        val event = PlayerProgressEvent(state.playbackDuration, state.currentPosition, state.trimSilence, state.playbackSpeed)
        return when (playerState) {
            is PlayingState -> PlayerPausedUiUpdate(playerState.item, event, playbackDispatcher.getCurrentItem())
            is PausedState -> PlayerProgressUiUpdate(playerState.item, event, playbackDispatcher.getCurrentItem())
            is PlaybackItemWrapper -> PlayerStoppedUiUpdate(playerState.item, event, playbackDispatcher.getCurrentItem())
            is IdleState -> PlayerBufferingUiUpdate(playerState.item, playbackDispatcher.getCurrentItem())
            is BufferingState -> PlayerCompleteUiUpdate(playerState.item, playbackDispatcher.getCurrentItem())
            is ErrorState -> PlayerFailedUiUpdate(playerState.item, event, playbackDispatcher.getCurrentItem())
            // IdleState2 and EmptyState are matched as single values rather than by type, so their
            // updates carry no item.
            IdleState2 -> IdleUpdate
            EmptyState -> ResetUpdate
        }
    }

    fun setSelectedIndex(index: Int) {
        playbackDispatcher.seekTo(index)
    }
    fun setProControlsVisible(visible: Boolean) {
        playbackDispatcher.setProControlsVisible(visible)
    }
    /**
     * The default unit is minutes, which setSleepTimerOption relies on. For example, 30 becomes 30
     * minutes.
     */
    fun setSleepTimer(duration: Long, timeUnit: TimeUnit = TimeUnit.MINUTES) {
        playbackDispatcher.startSleepTimer(duration, timeUnit)
    }

    fun setPlaybackSpeed(speed: Float) {
        playbackDispatcher.setPlaybackSpeed(speed)
    }
    val playbackSpeed: Float
        get() = playbackDispatcher.getPlaybackSpeed()
    fun resetPlayback() {
        playbackDispatcher.stop()
    }
    val volumeBoostStream
        get() = playbackDispatcher.observeVolumeBoost()

    val trimSilenceStream
        get() = playbackDispatcher.observeTrimSilence()
    fun toggleVolumeBoost() {
        playbackDispatcher.toggleVolumeBoost()
    }
    fun toggleTrimSilence() {
        playbackDispatcher.toggleTrimSilence()
    }
    fun playNext() {
        playbackDispatcher.playNextItem()
    }

    // The player has no history, so previous starts the current item again.
    fun playPrevious() {
        playbackDispatcher.seekTo(0)
    }

    fun setSleepTimerOption(minutes: Int) {
        setSleepTimer(minutes.toLong())
    }

    /**
     * The timer is always shortened by a fixed step of 5 minutes. extendSleepTimer uses the same
     * step.
     */
    fun shortenSleepTimer() {
        playbackDispatcher.shortenSleepTimer(5, TimeUnit.MINUTES)
    }

    val isProControlsVisible: Boolean
        get() = playbackDispatcher.isProControlsVisible()
    val proControlsStream
        get() = playbackDispatcher.observeProControls()

    /**
     * Each read builds a new Flowable. It emits "DISABLED" before the first timer value. After
     * that, any value that is not above 0, such as 0L, also shows "DISABLED".
     */
    val sleepTimerLabelStream: Flowable<String>
        get() = playbackDispatcher.observeSleepTimer()
            .map { if (it > 0L) it.formatDuration() else "DISABLED" }
            .startWith("DISABLED")

    fun extendSleepTimer() {
        playbackDispatcher.extendSleepTimer(5, TimeUnit.MINUTES)
    }

    // do this only when not already loading or already loaded for this track
    fun loadChapters(track: String) : Disposable? {
        val state = trackState.value
        when (state) {
            is ChaptersLoaded -> if (state.track.equals(track, true)) {
                return null
            }
            is ChaptersLoading -> return null
            else -> {}
        }
        // The state is set to Loading before the request, so repeated calls return null until the
        // request finishes. The caller owns the returned Disposable.
        trackState.onNext(ChaptersLoading)
        // A failure also ends in ChaptersLoaded with an empty list, the same as a null chapter
        // list. Because of that, a later call for the same track returns null and makes no new
        // request.
        return chaptersApi.getChapters(track)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ result: ChaptersResult -> trackState.onNext(ChaptersLoaded(track, result.chapters ?: emptyList())) }) { throwable: Throwable? ->
                trackState.onNext(ChaptersLoaded(track, emptyList()))
            }
    }

    /**
     * Video items open the player screen. Other items open details for the item after it is
     * converted to a feed item.
     */
    fun playItem(item: PlayerItem) = if (item.isVideo) {
        navigator.navigate(PlayerScreen)
    } else {
        navigator.navigate(PodcastDetailsAction(item.toPodcastFeedItem()))
    }

    /**
     * Unlike playItem, this subscribes to what navigate returns and hands that subscription back
     * to the caller.
     */
    fun subscribeNavigation() = navigator.navigate(GoToQueueAction).subscribe()
    fun pause() {
        playbackDispatcher.resume()
    }
    fun setPlayerItemAt(index: Int, playerItem: PlayerItem){
        playbackDispatcher.playItemAt(index, playerItem)
    }


}
