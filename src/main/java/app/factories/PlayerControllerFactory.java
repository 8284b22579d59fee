/*
 * Creates a PlayerController by resolving six dependencies from Providers and passing them to
 * PlayerModule.providePlaybackManager: the downloads DAO, played repository, queue, settings
 * store, expiry timer and navigator. The constructor and create store the providers unresolved, so
 * building the factory triggers none of them. Each get call queries all six providers in turn,
 * then calls the module once and keeps nothing between calls.
 */
package app.factories;

import app.download.dao.DownloadsDao;
import app.navigation2.Navigator;
import app.player.control.PlayerController;
import app.pelletor.ExpiryTimer;
import app.pelletor.PlayedRepository;
import app.prefs.SettingsStore;
import app.queue3.PlayerQueue;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerControllerFactory implements Provider {
  private final PlayerModule playerModule;

  private final Provider downloadsDaoProvider;

  private final Provider playedItemsRepositoryProvider;

  private final Provider queueProvider;

  private final Provider settingsStoreProvider;

  private final Provider sleepTimerProvider;

  private final Provider navigatorProvider;

  public PlayerControllerFactory(
      PlayerModule playerModule,
      Provider downloadsDaoProvider,
      Provider playedItemsRepositoryProvider,
      Provider queueProvider,
      Provider settingsStoreProvider,
      Provider sleepTimerProvider,
      Provider navigatorProvider) {
    this.playerModule = playerModule;
    this.downloadsDaoProvider = downloadsDaoProvider;
    this.playedItemsRepositoryProvider = playedItemsRepositoryProvider;
    this.queueProvider = queueProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.sleepTimerProvider = sleepTimerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public PlayerController get() {
    // The casts tie each provider to a fixed type: sleepTimerProvider must yield an ExpiryTimer
    // and playedItemsRepositoryProvider a PlayedRepository. Otherwise a ClassCastException is
    // thrown before the module is reached.
    return providePlayerController(
        playerModule,
        (DownloadsDao) downloadsDaoProvider.get(),
        (PlayedRepository) playedItemsRepositoryProvider.get(),
        (PlayerQueue) queueProvider.get(),
        (SettingsStore) settingsStoreProvider.get(),
        (ExpiryTimer) sleepTimerProvider.get(),
        (Navigator) navigatorProvider.get());
  }


  /**
   * Static entry point equivalent to the constructor; it only stores the providers and queries
   * none of them.
   */
  public static PlayerControllerFactory create(
      PlayerModule playerModule,
      Provider downloadsDaoProvider,
      Provider playedItemsRepositoryProvider,
      Provider queueProvider,
      Provider settingsStoreProvider,
      Provider sleepTimerProvider,
      Provider navigatorProvider) {
    return new PlayerControllerFactory(
        playerModule,
        downloadsDaoProvider,
        playedItemsRepositoryProvider,
        queueProvider,
        settingsStoreProvider,
        sleepTimerProvider,
        navigatorProvider);
  }

  public static PlayerController providePlayerController(
      PlayerModule instance,
      DownloadsDao dao,
      PlayedRepository playedRepository,
      PlayerQueue mediaQueue,
      SettingsStore settingsStore,
      ExpiryTimer sleepTimer,
      Navigator navigator) {
    // The static form lets callers that already hold the dependencies bypass the providers.
    // checkNotNullFromProvides turns a null controller into a NullPointerException.
    return (PlayerController) Preconditions.checkNotNullFromProvides(
        instance
            .providePlaybackManager(
                dao, playedRepository, mediaQueue, settingsStore, sleepTimer, navigator));
  }

}
