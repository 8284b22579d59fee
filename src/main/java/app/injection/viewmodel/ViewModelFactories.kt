/*
 * Supplies Dagger with the screen-level interactors and presenters, each built from shared
 * repositories, APIs, the PlayerController and navigators. Every provider except
 * provideSubscriptionsViewModel is unscoped, so each injection builds a new object. The
 * ViewModelFactory is built once and keeps whatever instances it received at that time. The
 * RadioPresenter from provideRadioViewModel flows into that factory, where one instance is shared
 * by DiscoveryInteractor, SubscriptionsViewModel and the factory itself. Several providers pass
 * their parameters to constructors in a different order, so edits must follow the constructor
 * order, not the parameter order.
 */
package app.injection.viewmodel

import app.feed3.DiscoveryInteractor
import app.feed3.DownloadsInteractor
import app.feed3.EpisodeDetailsInteractor
import app.feed3.FeedActions
import app.feed3.ListenSectionBuilder
import app.feed3.PlaybackViewModel
import app.feed3.PlayedItemsPresenter
import app.feed3.RadioPresenter
import app.feed3.SubscriptionsViewModel
import app.download.dao.DownloadsDao
import app.feed2.PodcastStore
import app.navigation2.MessagePresenter
import app.navigation2.Navigator
import app.navigation2.TabNavigator
import app.network.ChapterApi
import app.network.DiscoveryApi
import app.network.PodcastApi
import app.network.RadioApi
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.prefs.UiPreferences
import app.queue3.PlayerQueue
import app.subscriptions.dao.SubscriptionsDao
import app.ui.EpisodeOptionsController
import app.ui.ViewModelFactory
import dagger.Module
import dagger.Provides
import feed.FeedRepository
import feed.SubscriptionsRepository
import app.stations.dao.StationsDao
import metrics.Metrics
import io.drarenor.capsule.download.DownloadManager
import app.settings.SettingsInteractor
import javax.inject.Singleton
import share.ShareFeedAction
import viewholder.ItemActionController

@Module
class ViewModelFactories {
  /**
   * This provider is unscoped: each request gets its own DownloadsInteractor over the same player,
   * played repository and download manager.
   */
  @Provides
  fun provideSyncManager(
    playbackDispatcher: PlayerController,
    playedDao: PlayedRepository,
    capsuleDownloadManager: DownloadManager
  ): DownloadsInteractor =
      DownloadsInteractor(
          playbackDispatcher, playedDao, capsuleDownloadManager
          )

  @Provides
  fun provideEpisodeViewModel(
    playedDao: PlayedRepository,
    playbackDispatcher: PlayerController,
    capsuleDownloadManager: DownloadManager,
    navigator: Navigator,
    podcastAPI: PodcastApi
  ): EpisodeDetailsInteractor =
      EpisodeDetailsInteractor(
          playedDao, playbackDispatcher, capsuleDownloadManager,
          navigator, podcastAPI
          )

  /**
   * The repository goes first in the constructor call, although it is the second parameter.
   */
  @Provides
  fun provideHistoryViewModel(
    playbackDispatcher: PlayerController, playedDao: PlayedRepository
  ): PlayedItemsPresenter =
      PlayedItemsPresenter(
          playedDao, playbackDispatcher
          )

  @Provides
  fun provideRadioViewModel(
    radioApi: RadioApi,
    stationsDao: StationsDao,
    playbackDispatcher: PlayerController,
    settingsPreferences: SettingsStore
  ): RadioPresenter =
      RadioPresenter(radioApi, stationsDao, playbackDispatcher, settingsPreferences)

  /**
   * Metrics moves to third position in the constructor call, and themer is the MessagePresenter.
   */
  @Provides
  fun provideSettingsViewModel(
    metrics: Metrics,
    navigator: Navigator,
    themer: MessagePresenter,
    settingsPreferences: SettingsStore,
    subscriptionsRepository: SubscriptionsRepository
  ): SettingsInteractor =
      SettingsInteractor(
          navigator, themer,
          metrics, settingsPreferences, subscriptionsRepository
          )

  /**
   * Ten dependencies are passed on, and the constructor starts with the two repositories, so keep
   * this order when adding one.
   */
  @Provides
  fun provideFeedViewModel(
    capsuleDownloadManager: DownloadManager,
    feedItemsDao: PodcastStore,
    shareManager: ShareFeedAction,
    uiPreferences: UiPreferences, metrics: Metrics,
    feedRepo: FeedRepository,
    subscriptionsRepository: SubscriptionsRepository,
    playedDao: PlayedRepository,
    playbackDispatcher: PlayerController,
    navigator: Navigator
  ): FeedActions =
      FeedActions(
          feedRepo, subscriptionsRepository, playedDao, feedItemsDao,
          playbackDispatcher, capsuleDownloadManager,
          shareManager, uiPreferences, metrics,
          navigator
          )

  /**
   * Callers ask for an ItemActionController and receive an EpisodeOptionsController, with the
   * queue as its first argument.
   */
  @Provides
  fun provideNavigationViewModel(
    navigator: Navigator,
    queue: PlayerQueue,
    playedItemsRepository: PlayedRepository
  ): ItemActionController =
      EpisodeOptionsController(
          queue, navigator, playedItemsRepository
          )

  @Provides
  @Singleton
  fun provideSubscriptionsViewModel(
    subscriptionDao: SubscriptionsDao,
    playedItemsRepository: PlayedRepository,
    downloadsDao: DownloadsDao,
    playbackDispatcher: PlayerController,
    feedRepo: FeedRepository,
    api: PodcastApi,
    trendingAPI: DiscoveryApi,
    chaptersApi: ChapterApi,
    navigator: Navigator,
    settingsPreferences: SettingsStore,
    mainActivityNavigator: TabNavigator,
    radioInteractor: RadioPresenter,
    subscriptionsRepository: SubscriptionsRepository
  ): ViewModelFactory {
    // ListenSectionBuilder has no provider of its own and is created only inside this factory.
    val builder =
      ListenSectionBuilder(playedItemsRepository, downloadsDao, playbackDispatcher, navigator, feedRepo)

      // The same PlayerController fills the first two PlaybackViewModel parameters.
      // radioInteractor is passed three times, so every holder sees the same instance.
      return ViewModelFactory(
          builder,
          DiscoveryInteractor(
              api, subscriptionDao, subscriptionsRepository,
              settingsPreferences, navigator, trendingAPI, radioInteractor
              ),
          SubscriptionsViewModel(
              subscriptionDao, radioInteractor,
              subscriptionsRepository, mainActivityNavigator
              ),
          PlaybackViewModel(
              playbackDispatcher, playbackDispatcher, navigator,
              chaptersApi
              ), radioInteractor, settingsPreferences, api
      )
  }
}
