/*
 * Supplies a SubscriptionsRepository through a PlayerItemFactory. create only stores the module
 * and four providers. get draws one value from each provider and passes them to createRepository,
 * which calls provideSubscriptionsRepository and throws NullPointerException on a null result. No
 * instance is cached, so each get yields whatever the module builds for those values.
 */
package feed;

import app.network.UserSeedApi;
import app.prefs.SettingsStore;
import app.sync.TokenSync;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.subscriptions.dao.SubscriptionsDao;

/**
 * Supplies the SubscriptionsRepository from PlayerItemFactory.provideSubscriptionsRepository,
 * resolving its providers again on each get().
 */
public final class SubscriptionsModule implements Provider<SubscriptionsRepository> {
  private final PlayerItemFactory module;

  private final Provider<? extends UserSeedApi> userSeedApiProvider;

  private final Provider<? extends SubscriptionsDao> subscriptionsDaoProvider;

  private final Provider<? extends TokenSync> tokenSyncProvider;

  private final Provider<? extends SettingsStore> settingsStoreProvider;

  /**
   * Private; instances come from create.
   */
  private SubscriptionsModule(PlayerItemFactory module,
      Provider<? extends UserSeedApi> userSeedApiProvider,
      Provider<? extends SubscriptionsDao> subscriptionsDaoProvider,
      Provider<? extends TokenSync> tokenSyncProvider,
      Provider<? extends SettingsStore> settingsStoreProvider) {
    this.module = module;
    this.userSeedApiProvider = userSeedApiProvider;
    this.subscriptionsDaoProvider = subscriptionsDaoProvider;
    this.tokenSyncProvider = tokenSyncProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public SubscriptionsRepository get() {
    // The providers are asked in argument order on each call: user seed api, subscriptions DAO,
    // token sync, settings store. If one throws, no repository is built and the exception reaches
    // the caller.
    return createRepository(module, userSeedApiProvider.get(), subscriptionsDaoProvider.get(),
        tokenSyncProvider.get(), settingsStoreProvider.get());
  }

  public static SubscriptionsModule create(PlayerItemFactory module,
      Provider<? extends UserSeedApi> userSeedApiProvider,
      Provider<? extends SubscriptionsDao> subscriptionsDaoProvider,
      Provider<? extends TokenSync> tokenSyncProvider,
      Provider<? extends SettingsStore> settingsStoreProvider) {
    return new SubscriptionsModule(module, userSeedApiProvider, subscriptionsDaoProvider,
        tokenSyncProvider, settingsStoreProvider);
  }

  /**
   * Usable directly with ready values, skipping the providers.
   */
  public static SubscriptionsRepository createRepository(PlayerItemFactory module,
      UserSeedApi userSeedApi, SubscriptionsDao subscriptionsDao, TokenSync tokenSync,
      SettingsStore settingsStore) {
    return Preconditions.checkNotNullFromProvides(
        module.provideSubscriptionsRepository(userSeedApi, subscriptionsDao, tokenSync, settingsStore));
  }
}
