/*
 * Supplies the ViewModelFactory by resolving thirteen dependencies from Providers and handing
 * them, with the ViewModelFactories module, to provideSubscriptionsViewModel. The constructor and
 * create only capture the providers, so nothing is fetched until get runs. Each get queries every
 * provider once, in the parameter order of provideViewModelFactory, then delegates to that static
 * method. The static method applies the non-null check, so the instance path and the static path
 * end in the same module call and the same failure behaviour.
 */
package app.injection.viewmodel;

import app.download.dao.DownloadsDao;
import app.feed3.RadioPresenter;
import app.navigation2.Navigator;
import app.navigation2.TabNavigator;
import app.network.ChapterApi;
import app.network.DiscoveryApi;
import app.network.PodcastApi;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import app.prefs.SettingsStore;
import app.subscriptions.dao.SubscriptionsDao;
import app.ui.ViewModelFactory;
import dagger.internal.Preconditions;
import feed.FeedRepository;
import feed.SubscriptionsRepository;
import javax.inject.Provider;

public final class ViewModelFactoryFactory implements Provider {
  /**
   * Module object on which provideSubscriptionsViewModel is invoked; it is held for the factory's
   * lifetime and shared by every get call.
   */
  private final ViewModelFactories factories;

  /**
   * Every provider field is a raw Provider, so the type each yields is checked only by the
   * matching cast in get.
   */
  private final Provider subscriptionsDaoProvider;

  private final Provider playedRepositoryProvider;

  private final Provider downloadsDaoProvider;

  private final Provider playerControllerProvider;

  private final Provider feedRepositoryProvider;

  private final Provider podcastApiProvider;

  private final Provider discoveryApiProvider;

  private final Provider chapterApiProvider;

  private final Provider navigatorProvider;

  private final Provider settingsStoreProvider;

  private final Provider tabNavigatorProvider;

  /**
   * A RadioPresenter is one of the inputs, so every get call also asks this provider for a
   * presenter.
   */
  private final Provider radioPresenterProvider;

  private final Provider subscriptionsRepositoryProvider;

  /**
   * Stores all fourteen arguments without calling any provider or checking for null. A null
   * provider fails only later, when get dereferences it.
   */
  public ViewModelFactoryFactory(
      ViewModelFactories factories,
      Provider subscriptionsDaoProvider,
      Provider playedRepositoryProvider,
      Provider downloadsDaoProvider,
      Provider playerControllerProvider,
      Provider feedRepositoryProvider,
      Provider podcastApiProvider,
      Provider discoveryApiProvider,
      Provider chapterApiProvider,
      Provider navigatorProvider,
      Provider settingsStoreProvider,
      Provider tabNavigatorProvider,
      Provider radioPresenterProvider,
      Provider subscriptionsRepositoryProvider) {
    this.factories = factories;
    this.subscriptionsDaoProvider = subscriptionsDaoProvider;
    this.playedRepositoryProvider = playedRepositoryProvider;
    this.downloadsDaoProvider = downloadsDaoProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.podcastApiProvider = podcastApiProvider;
    this.discoveryApiProvider = discoveryApiProvider;
    this.chapterApiProvider = chapterApiProvider;
    this.navigatorProvider = navigatorProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.tabNavigatorProvider = tabNavigatorProvider;
    this.radioPresenterProvider = radioPresenterProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
  }

  @Override
  public ViewModelFactory get() {
    // Providers are queried top to bottom. If one throws, the ones after it are not queried and
    // the module is never called. A provider yielding the wrong type fails at its cast with a
    // ClassCastException.
    return provideViewModelFactory(
        factories,
        (SubscriptionsDao) subscriptionsDaoProvider.get(),
        (PlayedRepository) playedRepositoryProvider.get(),
        (DownloadsDao) downloadsDaoProvider.get(),
        (PlayerController) playerControllerProvider.get(),
        (FeedRepository) feedRepositoryProvider.get(),
        (PodcastApi) podcastApiProvider.get(),
        (DiscoveryApi) discoveryApiProvider.get(),
        (ChapterApi) chapterApiProvider.get(),
        (Navigator) navigatorProvider.get(),
        (SettingsStore) settingsStoreProvider.get(),
        (TabNavigator) tabNavigatorProvider.get(),
        (RadioPresenter) radioPresenterProvider.get(),
        (SubscriptionsRepository) subscriptionsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; it also fetches nothing.
   */
  public static ViewModelFactoryFactory create(
      ViewModelFactories factories,
      Provider subscriptionsDaoProvider,
      Provider playedRepositoryProvider,
      Provider downloadsDaoProvider,
      Provider playerControllerProvider,
      Provider feedRepositoryProvider,
      Provider podcastApiProvider,
      Provider discoveryApiProvider,
      Provider chapterApiProvider,
      Provider navigatorProvider,
      Provider settingsStoreProvider,
      Provider tabNavigatorProvider,
      Provider radioPresenterProvider,
      Provider subscriptionsRepositoryProvider) {
    return new ViewModelFactoryFactory(
        factories,
        subscriptionsDaoProvider,
        playedRepositoryProvider,
        downloadsDaoProvider,
        playerControllerProvider,
        feedRepositoryProvider,
        podcastApiProvider,
        discoveryApiProvider,
        chapterApiProvider,
        navigatorProvider,
        settingsStoreProvider,
        tabNavigatorProvider,
        radioPresenterProvider,
        subscriptionsRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all thirteen dependencies get the factory without going
   * through providers.
   */
  public static ViewModelFactory provideViewModelFactory(
      ViewModelFactories factories,
      SubscriptionsDao subscriptionsDao,
      PlayedRepository playedRepository,
      DownloadsDao downloadsDao,
      PlayerController playerController,
      FeedRepository feedRepository,
      PodcastApi podcastApi,
      DiscoveryApi discoveryApi,
      ChapterApi chapterApi,
      Navigator navigator,
      SettingsStore settingsStore,
      TabNavigator tabNavigator,
      RadioPresenter radioPresenter,
      SubscriptionsRepository subscriptionsRepository) {
    // Delegates to provideSubscriptionsViewModel and casts its result to ViewModelFactory, so a
    // different runtime type throws a ClassCastException. A null result throws a
    // NullPointerException from checkNotNullFromProvides before the cast.
    return (ViewModelFactory) Preconditions.checkNotNullFromProvides(
        factories.provideSubscriptionsViewModel(
            subscriptionsDao,
            playedRepository,
            downloadsDao,
            playerController,
            feedRepository,
            podcastApi,
            discoveryApi,
            chapterApi,
            navigator,
            settingsStore,
            tabNavigator,
            radioPresenter,
            subscriptionsRepository));
  }
}
