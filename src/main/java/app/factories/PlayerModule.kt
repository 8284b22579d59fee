/*
 * Builds the app-wide playback objects for Dagger from the Context the module is constructed with.
 * Every provider is @Singleton, and they feed each other: providePlaybackManager receives the
 * PlayedRepository, PlayerQueue and ExpiryTimer that the providers below it make. BrowserTree and
 * PlayerController also take the stored Context. The cast provider picks its starting player once,
 * at first injection.
 */
package app.factories

import android.content.Context
import app.browser.BrowserTree
import app.download.dao.DownloadsDao
import app.feed2.PodcastStore
import app.navigation2.Navigator
import app.network.DiscoveryApi
import app.network.PodcastApi
import app.network.UserSeedApi
import app.played.dao.PlayedDao
import app.player.control.PlayerController
import app.pelletor.ExpiryTimer
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.queue3.PlayerQueue
import app.queue3.PodcastQueueStore
import app.sync.TokenSync
import app.validation.PackageValidator
import com.google.android.gms.cast.framework.CastContext
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import player2.CastMediaPlayer
import player2.ExoMediaPlayer
import playback.CastSessionListener
import playback.PlaybackController
import studio.goodegg.capsule.R

@Module
class PlayerModule(private val context: Context) {

  /**
   * The validator is built here from the Context and the allowed_media_browsers XML resource, not
   * injected.
   */
  @Provides
  @Singleton
  fun provideAutoService(
    playedItemsRepository: PlayedRepository,
    downloadsDao: DownloadsDao,
    feedItemsDao: PodcastStore,
    podcastAPI: PodcastApi,
    trendingAPI: DiscoveryApi,
   ): BrowserTree =
    BrowserTree(
      playedItemsRepository, downloadsDao, feedItemsDao,
      podcastAPI, trendingAPI,
      PackageValidator(context, R.xml.allowed_media_browsers)
      )

  /**
   * activityNavigator is passed before sleepTimer in the constructor call, so the parameter order
   * here does not match the constructor order.
   */
  @Provides
  @Singleton
  fun providePlaybackManager(
    downloadsDao: DownloadsDao,
    playedItemsRepository: PlayedRepository,
    playerQueue: PlayerQueue,
    settingsPreferences: SettingsStore,
    sleepTimer: ExpiryTimer,
    activityNavigator: Navigator
  ): PlayerController =
      PlayerController(
          context, downloadsDao, playedItemsRepository, playerQueue,
          settingsPreferences, activityNavigator, sleepTimer
          )

  /**
   * The repository's constructor takes settings first and the DAO third, unlike the parameter
   * list.
   */
  @Provides
  @Singleton
  fun providePlayedItemsRepository(
    playedDao: PlayedDao,
    settingsPreferences: SettingsStore,
    syncApi: UserSeedApi,
    tokensRepository: TokenSync
  ): PlayedRepository =
      PlayedRepository(settingsPreferences, syncApi, playedDao, tokensRepository)

  @Provides
  @Singleton fun provideCastPlayer() : CastSessionListener {
    val castContext = CastContext.getSharedInstance(context)
    // When there is no current session, the elvis operator gives false, so playback starts on the
    // local player.
    val isCasting = castContext.sessionManager.currentCastSession?.isConnected ?: false
    // Both players are created whatever isCasting is, and both are handed to the listener below.
    val castPlayer = CastMediaPlayer(castContext)
    val exoPlayer = ExoMediaPlayer(context)
    // Start on the cast player when a cast session is already connected
    val player = if (isCasting) castPlayer else exoPlayer
    // This provider is a singleton, so the choice of starting player is made only once, when the
    // listener is first injected.
    val playbackController = PlaybackController(player)
    return CastSessionListener(
        playbackController, exoPlayer, castPlayer, castContext)
  }

  /**
   * Each PlayerQueue wraps a new PodcastQueueStore, and the singleton scope keeps it to one per
   * component.
   */
  @Provides
  @Singleton
  fun providePlayerQueue() = PlayerQueue(PodcastQueueStore())

  @Provides
  @Singleton
  fun provideSleepTimer(settingsPreferences: SettingsStore) =
      ExpiryTimer(settingsPreferences)
}
