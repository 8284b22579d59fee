/*
 * Assembles a PlayedRepository by pulling a PlayedDao, SettingsStore, UserSeedApi and TokenSync
 * from four Providers and passing them, with the PlayerModule, to providePlayedItemsRepository.
 * The constructor and create only store the providers, so nothing is resolved until get runs. Each
 * get call then queries every provider once.
 */
package app.factories;

import app.played.dao.PlayedDao;
import app.network.UserSeedApi;
import app.pelletor.PlayedRepository;
import app.prefs.SettingsStore;
import app.sync.TokenSync;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayedRepositoryFactory implements Provider {
  private final PlayerModule playerModule;

  private final Provider dao;

  private final Provider settingsStoreProvider;

  private final Provider userSeedApiProvider;

  private final Provider tokenSyncProvider;

  public PlayedRepositoryFactory(
      PlayerModule playerModule,
      Provider dao,
      Provider settingsStoreProvider,
      Provider userSeedApiProvider,
      Provider tokenSyncProvider) {
    this.playerModule = playerModule;
    this.dao = dao;
    this.settingsStoreProvider = settingsStoreProvider;
    this.userSeedApiProvider = userSeedApiProvider;
    this.tokenSyncProvider = tokenSyncProvider;
  }

  @Override
  public PlayedRepository get() {
    // Arguments are fetched in declaration order, dao first and token sync last. If a provider
    // throws, the providers after it are not queried.
    return providePlayedRepository(
        playerModule,
        (PlayedDao) dao.get(),
        (SettingsStore) settingsStoreProvider.get(),
        (UserSeedApi) userSeedApiProvider.get(),
        (TokenSync) tokenSyncProvider.get());
  }

  public static PlayedRepositoryFactory create(
      PlayerModule playerModule,
      Provider dao,
      Provider settingsStoreProvider,
      Provider userSeedApiProvider,
      Provider tokenSyncProvider) {
    return new PlayedRepositoryFactory(playerModule, dao, settingsStoreProvider,
        userSeedApiProvider, tokenSyncProvider);
  }

  public static PlayedRepository providePlayedRepository(
      PlayerModule instance,
      PlayedDao dao,
      SettingsStore settingsStore,
      UserSeedApi userSeedApi,
      TokenSync tokenSync) {
    // A null from the module method becomes a NullPointerException rather than a null repository.
    return (PlayedRepository) Preconditions.checkNotNullFromProvides(
        instance.providePlayedItemsRepository(dao, settingsStore, userSeedApi, tokenSync));
  }
}
