/*
 * Routes user playback commands into an event stream, tracks the latest player state, and stores
 * playback settings, then republishes them. Commands push PlayerEvent values into eventSubject.
 * observeDownloadEvents delivers those events in order and swaps items in play and select events
 * for their downloaded copies. Player state comes from the played-items repository and from
 * updatePlayerState, and both feed playerStateSubject. togglePlayback and playOrQueue read that
 * subject to choose between pause, resume, play or queue. Speed, trim-silence and volume-boost
 * changes are written to SettingsStore first, and then a full PlaybackParams rebuilt from the
 * stored values is emitted.
 */
package app.player.control

import android.content.Context
import app.download.dao.DownloadsDao
import app.navigation2.Navigator
import app.navigation2.PlayerScreen
import app.pelletor.ExpiryTimer
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.queue3.PlayerQueue
import app.util.isVideo
import app.util.toTrack
import io.drarenor.capsule.player.service.PlaybackService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import player.BufferingState
import player.IdleState
import player.IdleState2
import player.PausedState
import player.PlaybackItemWrapper
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player.PlayerState
import player.PlayingState
import java.util.concurrent.TimeUnit

class PlayerController(
    private val context: Context,
    private val downloadsDao: DownloadsDao,
    private val playedItemsRepository: PlayedRepository,
    private val playerQueue: PlayerQueue,
    private val settingsPreferences: SettingsStore,
    private val navigator: Navigator,
    private val sleepTimer: ExpiryTimer,
) : PlayerControls {
    /**
     * Holds the last event, so a new subscriber to observeDownloadEvents first receives the most
     * recent command.
     */
    private val eventSubject: BehaviorSubject<PlayerEvent> = BehaviorSubject.create()
    /**
     * Seeded from stored preferences, so observeSettings subscribers get the current speed,
     * trim-silence and boost values at once.
     */
    private val settingsSubject: BehaviorSubject<PlaybackParams> = BehaviorSubject.createDefault(
        PlaybackParams(
            settingsPreferences.globalPlayerSpeed,
            settingsPreferences.isGlobalPlayerTrimSilence, settingsPreferences.isGlobalVolumeBoost
        )
    )

    private val playerStateSubject: BehaviorSubject<PlayerState> = BehaviorSubject.create()

    /**
     * Emits only when currentState differs from the previous one, so updates that change only
     * position or duration are dropped; a slow consumer sees only the newest.
     */
    val playbackStateFlowable: Flowable<PlaybackState> = playerStateSubject
        .map { it.currentState }
        .distinctUntilChanged()
        .toFlowable(BackpressureStrategy.LATEST)

    private val completionSignal: PublishSubject<Any> = PublishSubject.create()

    init {
        // Seeds an idle state with zero position and duration, so the subject holds a value before
        // the repository emits.
        playerStateSubject.onNext(PlayerState(0, 0, IdleState2))

        playedItemsRepository.createEmitterOnIo()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // Each repository record becomes a state that carries its position, its duration
                // and the record converted to a track.
                playerStateSubject.onNext(
                    PlayerState( it.currentPosition, it.playbackDuration, PlaybackItemWrapper(it.toTrack()) )
                )
            }, {
                // proxy all errors to idle
                playerStateSubject.onNext(PlayerState( 0, 0, IdleState2 ))
            })
    }

    // Play and select events take the downloaded copy of the item when one is found
    private fun mapDownloadEvent( event: PlayerEvent ): Observable<PlayerEvent> {
        return if (event.event is PlayEvent || event.event is SelectItemEvent) {
            // If the lookup fails with an error, the unchanged event is emitted instead.
            downloadsDao.getRequiredByNetworkLocation(event.item?.sourceUrl ?: "")
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { event.copy(item = it.toTrack()) }
                .onErrorReturnItem(event)
        }
        else {
            Observable.just( event )
        }
    }

    override fun observePlayerState(): Flowable<PlayerState> {
        // replay(1) hands the latest state to each new subscriber while at least one stays
        // connected. Each call builds a new shared stream.
        return playerStateSubject.toFlowable(BackpressureStrategy.LATEST).replay(1).refCount()
    }


    fun resume() {
        eventSubject.onNext( PlayerEvent( ResumeEvent ))
    }

    fun playItemAt( index: Int, playerItem: PlayerItem ) {
        // Starts the service, then emits a select event with the index and item; video items also
        // open the player screen.
        PlaybackService.start( context )
        eventSubject.onNext( PlayerEvent( SelectItemEvent(index), playerItem ))

        if( playerItem.isVideo ) navigator.navigate( PlayerScreen ).subscribe()
    }

    fun togglePlayback( playerItem: PlayerItem) {
        val currentState = playerStateSubject.value?.currentState

        // Items are compared by equality. Example: Playing(A) with A requested pauses and
        // Paused(A) resumes, while Playing(B) or any other state starts A with a play event.
        if( currentState is PlayingState && currentState.item == playerItem ) {
            pause()
        }
        else if( currentState is PausedState && currentState.item == playerItem ) {
            resume()
        }
        else {
            PlaybackService.start( context )
            eventSubject.onNext(PlayerEvent(PlayEvent, playerItem))

            if( playerItem.isVideo ) navigator.navigate( PlayerScreen ).subscribe()
        }
    }

    fun shortenSleepTimer(duration: Long, timeUnit: TimeUnit) {
        // Example: an expiry at T shortened by 5 minutes passes T minus 300000 ms.
        sleepTimer.setExpiryIfInFuture( sleepTimer.getExpiryTime() - timeUnit.toMillis(duration) )
    }

    fun removeItem(playerItem: PlayerItem) {
        playerQueue.remove(playerItem)
    }

    fun pause() {
        PlaybackService.start( context )
        eventSubject.onNext(PlayerEvent(PlayEvent))
    }

    fun seekTo(index: Int) {
        eventSubject.onNext(PlayerEvent(SeekEvent(index)))
    }

    fun updatePlayerState(playerState: PlayerState) {
        // States pushed here reach observePlayerState and playbackStateFlowable subscribers, and
        // togglePlayback reads them next.
        playerStateSubject.onNext(playerState)
    }

    fun setProControlsVisible(visible: Boolean) {
        settingsPreferences.isProControlsVisible = visible
    }

    fun startSleepTimer(duration: Long, timeUnit: TimeUnit) {
        // Example: 15 MINUTES sets the expiry to the current wall-clock time plus 900000 ms.
        val calculatedExpiry = System.currentTimeMillis() + timeUnit.toMillis(duration)

        sleepTimer.updateExpiry( calculatedExpiry )
    }

    fun setPlaybackSpeed(speed: Float) {
        settingsPreferences.globalPlayerSpeed = speed
        // Rebuilds all three params from the store, so subscribers receive a complete set and not
        // just the changed value.
        settingsSubject.onNext( PlaybackParams( speed, settingsPreferences.isGlobalPlayerTrimSilence, settingsPreferences.isGlobalVolumeBoost ) )
    }

    fun stop() {
        eventSubject.onNext(PlayerEvent(StopEvent))
    }

    fun toggleVolumeBoost() {
        // Flips the stored flag, then rereads every value so the emitted params match the store.
        settingsPreferences.isGlobalVolumeBoost = !settingsPreferences.isGlobalVolumeBoost
        settingsSubject.onNext( PlaybackParams( settingsPreferences.globalPlayerSpeed, settingsPreferences.isGlobalPlayerTrimSilence, settingsPreferences.isGlobalVolumeBoost ) )
    }

    fun toggleTrimSilence() {
        settingsPreferences.isGlobalPlayerTrimSilence = !settingsPreferences.isGlobalPlayerTrimSilence
        settingsSubject.onNext( PlaybackParams( settingsPreferences.globalPlayerSpeed, settingsPreferences.isGlobalPlayerTrimSilence, settingsPreferences.isGlobalVolumeBoost ) )
    }

    fun queueLast(playerItem: PlayerItem) {
        playerQueue.addLast(playerItem)
    }

    fun queueNext(playerItem: PlayerItem) {
        playerQueue.addNext(playerItem)
    }

    fun playOrQueue(playerItem: PlayerItem) {
        val currentState = playerStateSubject.value?.currentState
        // Buffering or idle hands the item to togglePlayback. Any other state, including a null
        // one, inserts the item as the next queue entry.
        when (currentState) {
            is BufferingState, is IdleState -> {
                togglePlayback(playerItem)
            }
            else -> {
                playerQueue.addNext(playerItem)
            }
        }
    }

    fun extendSleepTimer(duration: Long, timeUnit: TimeUnit) {
        // Example: an expiry at T extended by 10 minutes passes T plus 600000 ms.
        sleepTimer.setExpiryIfNotEarlier( sleepTimer.getExpiryTime() + timeUnit.toMillis(duration))
    }

    fun playNextItem() {
        // A null result from next() does nothing.
        playerQueue.next()?.let {
            togglePlayback(it)
        }
    }

    fun observeVolumeBoost() = settingsPreferences.volumeBoostObservable

    fun getPlaybackSpeed() = settingsPreferences.globalPlayerSpeed

    fun observeDownloadEvents(): Observable<PlayerEvent> {
        return eventSubject
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap( this::mapDownloadEvent )
    }

    fun observeSettings(): Flowable<PlaybackParams> = settingsSubject.toFlowable( BackpressureStrategy.LATEST )

    fun isProControlsVisible() = settingsPreferences.isProControlsVisible

    fun observeQueue() = playerQueue.observeQueue()

    fun observeProControls() = settingsPreferences.proControlsObservable

    fun observeSleepTimer() = sleepTimer.observeExpiry()

    fun observeTrimSilence() = settingsPreferences.trimSilenceObservable

    fun getCurrentItem(): PlayerItem? {
        return playerQueue.current()
    }

    fun hasCurrentItem(): Boolean {
        // Checks only the queue's current item, not the player state.
        return playerQueue.current() != null
    }
}
