/*
 * createSync turns a null from the module into a NullPointerException. Since provideTokenSync
 * constructs a new TokenSync each time, two get calls give two instances over the same preferences
 * name.
 */
package feed;

import app.network.UserSeedApi;
import app.sync.TokenSync;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TokenSync from PlayerItemFactory.provideTokenSync, resolving the api on each get().
 */
public final class TokenSyncModule implements Provider<TokenSync> {
  private final PlayerItemFactory module;

  private final Provider<? extends UserSeedApi> userSeedApiProvider;

  private TokenSyncModule(PlayerItemFactory module, Provider<? extends UserSeedApi> userSeedApiProvider) {
    this.module = module;
    this.userSeedApiProvider = userSeedApiProvider;
  }

  @Override
  public TokenSync get() {
    return createSync(module, userSeedApiProvider.get());
  }

  /**
   * Only stores the module and the provider; the api is not requested until get.
   */
  public static TokenSyncModule create(PlayerItemFactory module, Provider<? extends UserSeedApi> userSeedApiProvider) {
    return new TokenSyncModule(module, userSeedApiProvider);
  }

  public static TokenSync createSync(PlayerItemFactory module, UserSeedApi userSeedApi) {
    return Preconditions.checkNotNullFromProvides(module.provideTokenSync(userSeedApi));
  }
}
