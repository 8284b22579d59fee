/*
 * Runs playback as a media browser service. onCreate injects dependencies, builds the media
 * session and subscribes on the main thread to the player's state stream, download events,
 * settings and the sleep timer. Each player state is first saved by savePlayerState on the IO
 * scope, then mapped by playerStateChanged to a session playback state, a notification update, the
 * noisy-audio receiver and two polling loops. Commands arrive through start intents,
 * PlayerController events and the session callback, and playItem loads or resumes only after
 * requestFocus records a granted focus. stopService runs shutdownPlayback, which clears
 * subscriptions and sets stopped so that later saves are skipped, and then asks the system to stop
 * the service.
 */
package io.drarenor.capsule.player.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat

import app.browser.BrowserTree
import app.player.control.DismissEvent
import app.player.control.PlayEvent
import app.player.control.PlayerController
import app.player.control.PlayerEvent
import app.player.control.ResumeEvent
import app.player.control.SeekEvent
import app.player.control.SelectItemEvent
import app.player.control.StopEvent
import app.download.dao.DownloadsDao
import app.network.PodcastApi
import app.playback.notification.createNotificationCallback
import app.pelletor.ExpiryTimer
import app.pelletor.MediaSessionCallback
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.util.registerReceiverSafely
import app.util.toApp
import app.util.unregisterReceiverSafely
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import player.BufferingState
import player.IdleState
import player.IdleState2
import player.NoneState
import player.PausedState
import player.PlaybackItemWrapper
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player.PlayerState
import player.PlayingState
import player.ReadyState
import player.isActivePlayback
import player.isVideoItem

import playback.CastSessionListener

import studio.goodegg.capsule.R

/**
 * Media browser service that owns the media session, audio focus and the noisy receiver, and turns
 * player states into session and notification updates. Coroutines it launches are tied to job,
 * which is completed in onDestroy so that saves still running can finish.
 */
class PlaybackService : MediaBrowserServiceCompat(),
    AudioManager.OnAudioFocusChangeListener,
    CoroutineScope {


    /**
     * Receives the play, pause, seek, load and params calls, and supplies state, position and the
     * current item; onDestroy stops and releases it.
     */
    @Inject
    lateinit var player: CastSessionListener

    /**
     * Supplies the download-event and settings streams, receives each state snapshot through
     * updatePlayerState, and answers hasCurrentItem and playNextItem for advancing the queue.
     */
    @Inject
    lateinit var playbackDispatcher: PlayerController
    /**
     * Holds the onCreate subscriptions and the browser loads. shutdownPlayback clears it and
     * onDestroy disposes it, so after a stop no further states, events or timer expiries reach the
     * service.
     */
    private lateinit var disposeBag: CompositeDisposable
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Controller over this service's own session; rewind, fast-forward and seek go through its
     * transport controls to MediaSessionCallback.
     */
    private lateinit var mediaController: MediaControllerCompat

    @Inject
    lateinit var settingsPreferences: SettingsStore


    @Inject
    lateinit var playedItemsRepository: PlayedRepository

    @Inject
    lateinit var downloadsDao: DownloadsDao

    @Inject
    lateinit var podcastAPI: PodcastApi

    @Inject
    lateinit var sleepTimer: ExpiryTimer

    @Inject
    lateinit var autoBrowserManager: BrowserTree

    /**
     * Non-null from onBind until onUnbind; onUnbind and stopService read it to decide whether a
     * client is attached.
     */
    private var binder: IBinder? = null

    private var refreshRunnable: Runnable? = null
    /**
     * Non-null only while the polling loops run, so startProgressUpdates also uses it as a started
     * flag.
     */
    private var handler: Handler? = null
    private var checkRunnable: Runnable? = null
    /**
     * Set by shutdownPlayback; while true, savePlayerState launches nothing. Only onCreate resets
     * it.
     */
    private var stopped: Boolean = false
    /**
     * Holds FOCUS_NONE, FOCUS_GAINED or FOCUS_TRANSIENT. playItem reads it right after
     * requestFocus, and an AUDIOFOCUS_GAIN resumes playback only from FOCUS_TRANSIENT.
     */
    private var focusState: Int = FOCUS_NONE
    /**
     * A SupervisorJob, so one failed save does not cancel the saves running beside it.
     */
    private lateinit var job: Job

    private lateinit var audioManager: AudioManager
    /**
     * Built in onCreate from createNotificationCallback. The Boolean is true or
     * isProControlsVisible && isPlaying, depending on the state, and hasCurrentItem while
     * buffering.
     */
    private lateinit var updateNotification: (MediaSessionCompat, Boolean) -> Unit


    /**
     * Because job is part of this context, completing job in onDestroy lets saves launched by
     * savePlayerState that are still running finish, while no new child can start.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO.plus(job)


    override fun onCreate() {
        super.onCreate()
        stopped = false
        // Must exist before anything calls launch, because coroutineContext reads job.
        job = SupervisorJob(null)
        // Injection must come before any use of the @Inject fields that follow.
        toApp().appComponent.injectPlaybackService(this)
        disposeBag = CompositeDisposable()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        updateNotification = createNotificationCallback(
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager,
            playbackDispatcher,
        )
        sleepTimer.observeExpiry()
                // The player may only be used from the main thread (ExoPlayer 2.14 throws otherwise).
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // An expiry value of zero or less stops the service; positive values are
                    // ignored.
                    if (it <= 0L) {
                        this.stopService()
                    }
                }.addTo(disposeBag)

        // When itemDuration is 2, the reduced action mask is used and no custom actions are added;
        // any other value gets the full mask plus the custom actions.
        val customStateBuilder = stateBuilder
            .setActions(playbackActions())
        if (player.itemDuration != 2) {
            addCustomActions(customStateBuilder)
        }
        // The session starts in STATE_NONE at the player's current position and the saved global
        // speed.
        val playbackState = customStateBuilder
            .setState(
                PlaybackStateCompat.STATE_NONE,
                player.position,
                settingsPreferences.globalPlayerSpeed
            )
            .build()
        mediaSession = MediaSessionCompat(this, "PlaybackService")
        mediaSession.setPlaybackState(playbackState)
        mediaSession.setCallback(
            MediaSessionCallback(
                this,
                playedItemsRepository,
                downloadsDao,
                podcastAPI,
                playbackDispatcher,
            )
        )
        mediaSession.setActive(true)
        mediaController = MediaControllerCompat(this, mediaSession)
        // Publishing the token lets browser clients connect; it has to follow the session's
        // creation.
        setSessionToken(mediaSession.sessionToken)
            // For each state, doOnNext launches the save before playerStateChanged reacts. An
            // upstream error becomes a final NoneState, so the UI receives one last update instead
            // of the subscription failing.
            player.getStateSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::savePlayerState)
                .onErrorReturnItem(NoneState)
                .subscribe(this::playerStateChanged)
                .addTo(disposeBag)
            // An upstream error becomes a single DismissEvent, which onPlayerEvent turns into
            // stopService. The logger therefore only receives exceptions thrown inside
            // onPlayerEvent itself.
            playbackDispatcher.observeDownloadEvents()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(PlayerEvent(DismissEvent))
                .subscribe(this::onPlayerEvent) { t ->
                    PlaybackEventErrorLogger(t)
                }
                .addTo(disposeBag)
            // Each settings emission goes straight to player.setParams; an error is logged and
            // ends this subscription.
            playbackDispatcher.observeSettings()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(player::setParams) { t ->
                    PlaybackParamsErrorLogger(t)
                }
                .addTo(disposeBag)
    }

    /**
     * Maps start-intent actions to commands. A null intent, or an unmatched action such as the
     * action_launch sent by start, does nothing. START_NOT_STICKY keeps the system from recreating
     * the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "action_play" -> {
                // A null item resumes the current item instead of loading a new one.
                playItem(null)
            }
            "action_pause" -> {
                pausePlayback()
            }
            "action_stop" -> {
                stopService()
            }
            "action_rewind" -> {
                mediaController.transportControls.rewind()
            }
            "action_fast_foward" -> {
                mediaController.transportControls.fastForward()
            }
            "action_skip" -> {
                playbackDispatcher.playNextItem()
            }
        }
        return START_NOT_STICKY
    }


    /**
     * The callback is removed before release so that no transport command reaches the service
     * during teardown. job is completed rather than cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        stopProgressUpdates()
        abandonFocus()
        unregisterReceiverSafely(noisyReceiver)
        mediaSession.setCallback(null)
        mediaSession.setActive(false)
        mediaSession.release()
        (job as CompletableJob).complete()
        player.stop()
        player.release()
        disposeBag.dispose()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind also starts the service, so it stays alive after the client unbinds until
        // stopSelf is called.
        start(this.toApp())
        binder = super.onBind(intent)
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Acts only while a binder is stored; otherwise it returns false. When the player is not
        // in an active playback state, the whole service stops before super's result is returned.
        return binder?.let {
            binder = null
            if (!player.playerState.currentState.isActivePlayback()) {
                stopService()
            }
            super.onUnbind(intent)
        } ?: false
    }


    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): MediaBrowserServiceCompat.BrowserRoot? {
        // Browsing is delegated to BrowserTree; a null root rejects the connecting client.
        return autoBrowserManager.onGetRoot(clientPackageName, clientUid, rootHints)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // BrowserTree receives disposeBag, so its loads end when shutdownPlayback clears the bag
        // or onDestroy disposes it.
        autoBrowserManager.onLoadChildren(parentId, result, disposeBag)
    }

    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        autoBrowserManager.onSearch(query, result, disposeBag)
    }


    /**
     * Permanent loss stops the service for video items and pauses otherwise, then sets FOCUS_NONE,
     * so a later gain does not resume. Both transient losses, including the duck case, pause and
     * set FOCUS_TRANSIENT, so the next AUDIOFOCUS_GAIN calls play.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (player.currentItem.isVideoItem()) {
                    stopService()
                } else {
                    pausePlayback()
                }
                focusState = FOCUS_NONE
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                focusState = FOCUS_TRANSIENT
                player.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                focusState = FOCUS_TRANSIENT
                player.pause()
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                if (focusState == FOCUS_TRANSIENT) {
                    player.play()
                }
                focusState = FOCUS_GAINED
            }
        }
    }

    private val noisyFilter: IntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    /**
     * Registered in playerStateChanged's PausedState/IdleState branch and unregistered in the
     * other branches and in onDestroy; it pauses when the system reports that audio is becoming
     * noisy.
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
                pausePlayback()
            }
        }
    }

    /**
     * itemDuration 2 gives PLAYBACK_ACTIONS_AUDIO, which lacks play/pause toggle, seek,
     * fast-forward and rewind; any other value gives PLAYBACK_ACTIONS.
     */
    private fun playbackActions(): Long {
        return if (player.itemDuration == 2) {
            PlaybackService.PLAYBACK_ACTIONS_AUDIO
        } else {
            PlaybackService.PLAYBACK_ACTIONS
        }
    }

    // One builder for the whole service; custom actions added in onCreate stay on it.
    private val stateBuilder: PlaybackStateCompat.Builder = PlaybackStateCompat.Builder()

    /**
     * The action names are the strings onStartCommand matches. addCustomActions runs only from
     * onCreate on the shared builder, so Skip reflects hasCurrentItem at service creation.
     */
    private fun addCustomActions(builder: PlaybackStateCompat.Builder): PlaybackStateCompat.Builder {
        return builder.apply {
            addCustomAction(
                "action_rewind",
                "Rewind",
                R.drawable.ic_rewind_10
            )
            addCustomAction(
                "action_fast_foward",
                "Fast Forward",
                R.drawable.ic_fast_forward_30
            )
            if (playbackDispatcher.hasCurrentItem()) {
                addCustomAction(
                    "action_skip",
                    "Skip",
                    R.drawable.ic_skip_forward
                )
            }

        }
    }

    /**
     * On API 26 and up a fresh AudioFocusRequest is built for the abandon call. focusState becomes
     * FOCUS_NONE only when the result is AUDIOFOCUS_REQUEST_GRANTED; any other result sets
     * FOCUS_GAINED.
     */
    private fun abandonFocus() {
        val result =
            if (Build.VERSION.SDK_INT < 26) {
                @Suppress("DEPRECATION")
                audioManager.abandonAudioFocus(this)
            } else {
                audioManager.abandonAudioFocusRequest(
                    AudioFocusRequest
                        .Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(this)
                        .setWillPauseWhenDucked(true)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build()
                        )
                        .build()
                )
            }

        focusState = if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            FOCUS_NONE
        } else {
            FOCUS_GAINED
        }
    }

    /**
     * Asks for permanent media focus. On API 26 and up, setWillPauseWhenDucked routes ducking to
     * onAudioFocusChange, which pauses, and on 29 and up capture by other apps is blocked. Only
     * AUDIOFOCUS_REQUEST_GRANTED sets FOCUS_GAINED, so a delayed or failed result leaves
     * FOCUS_NONE and playItem returns without playing.
     */
    private fun requestFocus() {
        val result =
            if (Build.VERSION.SDK_INT < 26) {
                @Suppress("DEPRECATION")
                audioManager.requestAudioFocus(
                    this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            } else {
                audioManager.requestAudioFocus(
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(this)
                        .setWillPauseWhenDucked(true)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .apply {
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE)
                                    }
                                }
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                        )
                        .build()
                )
            }

        focusState = if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            FOCUS_GAINED
        } else {
            FOCUS_NONE
        }
    }


    /**
     * When the current state is PausedState, it is saved before the event runs, so the position is
     * stored before a seek, stop or item change. The inner event chooses the action; PlayEvent and
     * SelectItemEvent use event.item.
     */
    private fun onPlayerEvent(event: PlayerEvent) {
        if (player.playerState.currentState is PausedState) {
            savePlayerState(player.playerState.currentState)
        }
        when (val evt = event.event) {
            is PlayEvent -> {
                playItem(event.item)
            }
            is ResumeEvent -> {
                pausePlayback()
            }
            is SeekEvent -> {
                seekTo(evt.position)
            }
            is StopEvent -> {
                stopService()
            }
            DismissEvent -> {
                stopService()
            }
            is SelectItemEvent -> {
                onSelectItem(event.item, evt.index)
            }
        }
    }

    /**
     * The index is sent as the seek position through the session's transport controls, even for an
     * incomplete item. playItem is then skipped for incomplete items, and a null item resumes the
     * current one.
     */
    private fun onSelectItem(item: PlayerItem?, currentPosition: Int) {
        mediaController.transportControls.seekTo(currentPosition.toLong())
        if (item?.isIncomplete() == true) {
            return
        }
        playItem(item)
    }

    /**
     * Conditions are checked in order. PlayingState, ReadyState and NoneState take the first
     * branch, PausedState and IdleState the second, BufferingState the third. IdleState2 and any
     * other state change nothing.
     */
    private fun playerStateChanged(state: PlaybackState) {
        val isPlaying = state is PlayingState
        val isPaused = state is ReadyState
        val isNone = state == NoneState
        when {
            isPlaying || isPaused || isNone -> {
                playbackDispatcher.updatePlayerState(player.playerState)
                // The notification is shown here only when pro controls are enabled and the state
                // is PlayingState.
                val showNotification = settingsPreferences.isProControlsVisible &&
                    isPlaying
                updateNotification(mediaSession, showNotification)
                unregisterReceiverSafely(noisyReceiver)
                stopProgressUpdates()
                val playbackState = stateBuilder
                    .setActions(playbackActions())
                    .setState(
                        PlaybackStateCompat.STATE_PAUSED,
                        player.position,
                        settingsPreferences.globalPlayerSpeed
                    )
                    .build()
                mediaSession.setPlaybackState(playbackState)
            }
            state is PausedState || state is IdleState -> {
                val playbackState = stateBuilder
                    .setActions(playbackActions())
                    .setState(
                        PlaybackStateCompat.STATE_PLAYING,
                        player.position,
                        settingsPreferences.globalPlayerSpeed
                    )
                    .build()
                mediaSession.setPlaybackState(playbackState)
                playbackDispatcher.updatePlayerState(player.playerState)
                updateNotification(mediaSession, true)
                // Only this branch registers the noisy receiver, starts polling and re-applies the
                // saved speed, trim-silence and volume-boost settings to the player.
                registerReceiverSafely(noisyReceiver, noisyFilter)
                startProgressUpdates()
                player.setParams(
                    PlaybackParams(
                        settingsPreferences.globalPlayerSpeed,
                        settingsPreferences.isGlobalPlayerTrimSilence,
                        settingsPreferences.isGlobalVolumeBoost
                    )
                )
            }
            state is BufferingState -> {
                val playbackState = stateBuilder
                    .setActions(playbackActions())
                    .setState(
                        PlaybackStateCompat.STATE_NONE,
                        player.position,
                        settingsPreferences.globalPlayerSpeed
                    )
                    .build()
                mediaSession.setPlaybackState(playbackState)
                playbackDispatcher.updatePlayerState(player.playerState)
                unregisterReceiverSafely(noisyReceiver)
                stopProgressUpdates()
                // With a current item the controller advances with playNextItem; without one the
                // service stops. The notification flag follows the same check.
                updateNotification(mediaSession, playbackDispatcher.hasCurrentItem())
                if (playbackDispatcher.hasCurrentItem()) playbackDispatcher.playNextItem() else stopService()
            }
            state == IdleState2 -> {

            }
        }
    }

    private fun savePlayerState(state: PlaybackState) {
        // Skips all saving once shutdownPlayback has set stopped.
        if (stopped) return
        // The snapshot is read on the calling thread before launch, so the IO coroutine stores the
        // position and duration from emission time, not from when it runs.
        val currentPlayerState = player.playerState
        launch {
            // BufferingState is saved with syncPlayedItems, while PlayingState, PausedState and
            // PlaybackItemWrapper use syncPlayedWithLimit; any other state launches a coroutine
            // that does nothing.
            when (state) {
                is PlayingState -> playedItemsRepository.syncPlayedWithLimit(
                    currentPlayerState.currentPosition,
                    currentPlayerState.playbackDuration,
                    state.item
                )
                is PausedState -> playedItemsRepository.syncPlayedWithLimit(
                    currentPlayerState.currentPosition,
                    currentPlayerState.playbackDuration,
                    state.item
                )
                is PlaybackItemWrapper -> playedItemsRepository.syncPlayedWithLimit(
                    currentPlayerState.currentPosition,
                    currentPlayerState.playbackDuration,
                    state.item
                )
                is BufferingState -> playedItemsRepository.syncPlayedItems(
                    currentPlayerState.currentPosition,
                    currentPlayerState.playbackDuration,
                    state.item
                )
                else -> Unit
            }
        }

    }

    private fun startProgressUpdates() {
        // An existing handler means the loops are already running, so repeated calls never stack
        // extra loops.
        if (handler != null) {
            return
        }
        handler = Handler(Looper.getMainLooper())
        // Every 500, while the state is PausedState, the controller receives the state; the first
        // run is posted at once.
        refreshRunnable = Runnable {
            if (player.playerState.currentState is PausedState) {
                playbackDispatcher.updatePlayerState(player.playerState)
            }
            handler?.let {
                // If stopProgressUpdates ran during this callback, handler is null and the loop
                // ends without reposting.
                it.postDelayed(refreshRunnable!!, 500)
            }
        }
        // Every 10000, while PausedState holds and itemDuration is 1, the state is saved; this
        // loop also runs once immediately.
        checkRunnable = Runnable {
            if (player.playerState.currentState is PausedState && player.itemDuration == 1) {
                savePlayerState(player.playerState.currentState)
            }
            handler?.let {
                it.postDelayed(checkRunnable!!, 10000)
            }
        }
        handler?.post(refreshRunnable!!)
        handler?.post(checkRunnable!!)
    }

    private fun shutdownPlayback() {
        stopProgressUpdates()
        // Clearing first stops the state, event, settings and timer streams from reaching the
        // service while it shuts down.
        disposeBag.clear()
        // Wraps the current item in PlaybackItemWrapper, so savePlayerState routes this last save
        // to syncPlayedWithLimit.
        val state = PlayerState(
            player.playerState.currentPosition,
            player.playerState.playbackDuration,
            PlaybackItemWrapper(
                player.currentItem
            )
        )
        savePlayerState(state.currentState)
        playbackDispatcher.updatePlayerState(state)
        // Set last so that the final save above still runs and any later save is skipped.
        stopped = true
    }

    private fun stopProgressUpdates() {
        // Removes both pending loops; nulling handler lets a later startProgressUpdates build
        // fresh loops. It is harmless when no loop was started.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        refreshRunnable = null
        checkRunnable = null
    }

    fun seekForward() {
        // The steps of 30000 and 10000 pair with the 30 and 10 icons used in addCustomActions.
        player.seekForward(30000)
    }

    fun seekBackward() {
        player.seekBackward(10000)
    }

    fun seekTo(position: Int) {
        player.seekTo(position)
    }

    fun pausePlayback() {
        // Giving up focus first leaves focusState at FOCUS_NONE when the abandon is granted, so a
        // later AUDIOFOCUS_GAIN does not resume.
        abandonFocus()
        player.pause()
    }

    fun playItem(item: PlayerItem?) {
        // An incomplete item is ignored before focus is requested.
        if (item?.isIncomplete() == true) {
            return
        }
        requestFocus()
        // For example, an AUDIOFOCUS_REQUEST_DELAYED result leaves FOCUS_NONE and nothing plays.
        if (focusState == FOCUS_NONE) {
            return
        }
        item?.let {
            player.loadItem(it)
        } ?: run {
            player.play()
        }
    }

    fun stopService(): Boolean {
        // Calls shutdownPlayback and stopSelf. While the stored binder reports alive, it returns
        // false and keeps the foreground notification; otherwise it removes the notification and
        // returns true.
        shutdownPlayback()
        stopSelf()
        if (binder?.isBinderAlive == true) {
            return false
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        return true
    }


    companion object ServiceLauncher {

        /**
         * Bitmask of the session actions offered when itemDuration is not 2.
         */
        private const val PLAYBACK_ACTIONS =
            PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_FAST_FORWARD or
                PlaybackStateCompat.ACTION_REWIND
        private const val PLAYBACK_ACTIONS_AUDIO =
            PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_STOP

        /**
         * Values of focusState; only their distinctness matters.
         */
        private const val FOCUS_NONE = 0

        private const val FOCUS_GAINED = 1

        private const val FOCUS_TRANSIENT = 2

        /**
         * The action_launch intent matches no case in onStartCommand, so this only makes sure the
         * service is in the started state.
         */
        fun start(context: Context) {
            Intent(context, PlaybackService::class.java).apply {
                action = "action_launch"
            }.also { intent ->
                context.startService(intent)
            }
        }
    }
}
