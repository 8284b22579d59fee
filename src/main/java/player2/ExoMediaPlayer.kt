/*
 * Plays PlayerItems locally with an ExoPlayer that ensurePlayer creates on first use and keeps
 * until release. prepare builds a media source from the item's URL: DASH for .mpd, direct loading
 * for paths containing /data/user, and otherwise progressive loading through a disk cache. The
 * player sends its events back to this object as its EventListener. onPlayerStateChanged and
 * onPlayerError turn those events into PlaybackStates for the listener. playerState reads
 * position, duration, speed and skip-silence from the player on each call.
 */
package player2

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player.EventListener
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import app.auth.AuthHeaderInterceptor as HeadersInterceptor
import interceptor.RetryInterceptor
import network.BackendUrlInterceptor
import audio.VolumeAudioListener
import okhttp3.OkHttpClient
import player.BufferingState
import player.EmptyState
import player.ErrorState
import player.IdleState
import player.IdleState2
import player.PausedState
import player.PlaybackParams
import player.PlaybackState
import player.PlayerItem
import player.PlayerState
import player.PlayingState
import java.io.File

/**
 * A wrapper around [ExoPlayer].
 */

class ExoMediaPlayer(private val context: Context) : CastSessionPlayer, EventListener {

  /**
   * Set by prepare. While it is null, asPlaybackState and onPlayerError fall back to EmptyState.
   */
  private var currentItem: PlayerItem? = null
  /**
   * Null until the first ensurePlayer call and again after release.
   */
  private var exoPlayer: SimpleExoPlayer? = null
  override var listener: CastSessionPlayer.Listener? = null

  /**
   * Evicts the least recently used entries once the cache under cacheDir/media exceeds 100 * 1024
   * * 1024 bytes (100 MiB).
   */
  private val cache: SimpleCache =
    SimpleCache(File(context.cacheDir, "media"), LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024))

  private var state: PlaybackState = IdleState2

  /**
   * Media requests follow the backend URL setting, read from the settings preferences as the API
   * calls do.
   */
  private val mediaHttpClient = httpClient.newBuilder()
    .addInterceptor(BackendUrlInterceptor(context))
    .build()

  val playerItem: PlayerItem?
    get() = currentItem

  /**
   * Creates the player if needed, so these settings also apply before prepare. Pitch stays at 1
   * while speed changes. Volume goes to the shared VolumeAudioListener, which ensurePlayer
   * registers for the player's audio events.
   */
  override fun setPlaybackParams(params: PlaybackParams) {
    ensurePlayer()?.run {
      playbackParameters = PlaybackParameters(params.speed, 1f)
      skipSilenceEnabled = params.skipSilence
      VolumeAudioListener.instance.get().run {
        volume = params.volume
      }
    }
  }

  private fun createMediaSource2(playerItem: PlayerItem): MediaSource {
    var mediaItem: MediaSource? = null

    if (playerItem.sourceUrl.endsWith(".mpd")) {
      mediaItem = DashMediaSource.Factory(OkHttpDataSourceFactory(mediaHttpClient, "capsule-android"))
        .createMediaSource(Uri.parse(playerItem.sourceUrl))

    } else {
      var dataSourceFactory2: DataSource.Factory? = null;
      // URLs containing /data/user are read without the cache. All others go through the cache,
      // which waits on cache locks and falls back to the network after a cache error.
      dataSourceFactory2 = if (playerItem.sourceUrl.contains("/data/user")) {
        DefaultDataSourceFactory(context, "capsule-android");
      } else {
        // Cache hits are read with FileDataSourceFactory and misses with the OkHttp factory. The
        // sink writes fetched data into cache files of up to CACHE_CHUNK_SIZE_BYTES.
        CacheDataSourceFactory(
          cache,
          OkHttpDataSourceFactory(mediaHttpClient, "capsule-android"),
          FileDataSourceFactory(),
          CacheDataSinkFactory(cache, CACHE_CHUNK_SIZE_BYTES),
          CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
          null
        )
      }

      // Loading stops every 5 MiB to check whether it may continue, the same size as a cache
      // chunk.
      mediaItem = ProgressiveMediaSource.Factory(dataSourceFactory2)
        .setContinueLoadingCheckIntervalBytes(PROGRESSIVE_CONTINUE_LOADING_CHECK_INTERVAL_BYTES)
        .createMediaSource(Uri.parse(playerItem.sourceUrl))

    }

    return mediaItem
  }

  /**
   * Creates the player on first use and stores it in exoPlayer. It registers this object for
   * player events and VolumeAudioListener for audio events.
   */
  private fun ensurePlayer(): SimpleExoPlayer? {
    exoPlayer?.let {
      return it
    }
    return ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also {
      exoPlayer = it
    }?.also {
      it.addListener(this)
    }?.also {
      it.audioComponent?.addAudioListener(VolumeAudioListener.instance.get())
    }
  }

  /**
   * Setting playWhenReady right after prepare starts playback as soon as the source is ready.
   */
  override fun prepare(playerItem: PlayerItem) {
    currentItem = playerItem
    val mediaItem = createMediaSource2(playerItem)
    ensurePlayer()?.prepare(mediaItem)
    ensurePlayer()?.playWhenReady = true
  }

  override fun seekTo(position: Int) {
    ensurePlayer()?.seekTo(position.toLong())
  }

  override fun play() {
    if (ensurePlayer()?.playWhenReady != true) {
      ensurePlayer()?.playWhenReady = true
    }
  }

  override fun getPlayer(): ExoPlayer? {
    return ensurePlayer()
  }

  override fun release() {
    ensurePlayer()?.release()
    ensurePlayer()?.removeListener(this)
    exoPlayer = null
  }

  private fun updateState(state: PlaybackState) {
    this.state = state
    listener?.onStateChanged(this.state)
  }

  override val playerState: PlayerState
    get() {

      val currentPosition = ensurePlayer()?.currentPosition?.toInt() ?: 0
      val duration = ensurePlayer()?.duration?.toInt() ?: 0
      val progress = state
      val speed = ensurePlayer()?.playbackParameters?.speed ?: 1f
      val skipSilence = ensurePlayer()?.skipSilenceEnabled ?: false

      return PlayerState(
        currentPosition = currentPosition,
        playbackDuration = duration,
        currentState = progress,
        playbackSpeed = speed,
        trimSilence = skipSilence
      )
    }

  override fun onLoadingChanged(isLoading: Boolean) {
  }

  /**
   * This and the callbacks below only call EventListener's default methods.
   */
  override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
    super<EventListener>.onPlaybackParametersChanged(parameters)
  }

  /**
   * Any player error is reported as ErrorState for the current item, or as EmptyState if nothing
   * was prepared.
   */
  override fun onPlayerError(error: ExoPlaybackException) {
    updateState(
      playerItem?.let {
        ErrorState(it)
      } ?: EmptyState
    )
  }

  /**
   * The mapping uses only playbackState; asPlaybackState reads playWhenReady again from the
   * player.
   */
  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    updateState(playbackState.asPlaybackState())
  }

  override fun onPositionDiscontinuity(reason: Int) {
    super<EventListener>.onPositionDiscontinuity(reason)
  }

  override fun onRepeatModeChanged(repeatMode: Int) {
    super<EventListener>.onRepeatModeChanged(repeatMode)
  }

  override fun onSeekProcessed() {
    super<EventListener>.onSeekProcessed()
  }

  override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    super<EventListener>.onShuffleModeEnabledChanged(shuffleModeEnabled)
  }

  override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    super<EventListener>.onTimelineChanged(timeline, manifest, reason)
  }

  override fun onTracksChanged(
    trackGroups: TrackGroupArray,
    trackSelections: TrackSelectionArray
  ) {
    super<EventListener>.onTracksChanged(trackGroups, trackSelections)
  }

  private fun Int.asPlaybackState(): PlaybackState {
    // With no prepared item, every player state maps to EmptyState.
    val playerItem = playerItem ?: return EmptyState
    return when (this) {
      ExoPlayer.STATE_READY -> {
        with(ensurePlayer()) {
          when (this != null && this.playWhenReady) {
            true -> PausedState(playerItem)
            else -> PlayingState(playerItem)
          }
        }
      }
      ExoPlayer.STATE_BUFFERING -> IdleState(playerItem)
      // Ended playback keeps the item in BufferingState, while idle and other codes map to IdleState2.
      ExoPlayer.STATE_ENDED -> BufferingState(playerItem)
      else -> IdleState2
    }
  }

  /**
   * Pausing only clears playWhenReady, so the loaded source and position stay in the player.
   */
  override fun pause() {
    if (ensurePlayer()?.playWhenReady == true) {
      ensurePlayer()?.playWhenReady = false
    }
  }

  override fun stop() {
    // Unlike pause, stop(true) also resets the player, dropping the media source and position.
    ensurePlayer()?.stop(true)
  }

  companion object {
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the largest size of one cache file.
     */
    const val CACHE_CHUNK_SIZE_BYTES = 5 * 1024 * 1024L

    /**
     * Number of bytes loaded between checks whether loading may continue.
     */
    const val PROGRESSIVE_CONTINUE_LOADING_CHECK_INTERVAL_BYTES = CACHE_CHUNK_SIZE_BYTES.toInt()

    /**
     * Shared by all instances and used as the base of mediaHttpClient. HeadersInterceptor is added
     * first, so it runs outermost, around RetryInterceptor.
     */
    private val httpClient = OkHttpClient.Builder()
      .addInterceptor(HeadersInterceptor())
      .addInterceptor(RetryInterceptor())
      .build()
  }
}
