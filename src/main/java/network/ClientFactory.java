/*
 * Supplies UserSeedApi, created from the module's Retrofit rebased onto API_URL. Instances come
 * from the public constructor or create; get() and the static provideUserSeedApi both end in a
 * null check that throws a NullPointerException.
 */
package network;

import app.network.UserSeedApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the UserSeedApi built by provideUserSeedApi on the NetworkModule.
 */
public final class ClientFactory implements Provider {
  private final NetworkModule networkModule;

  public ClientFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public UserSeedApi get() {
    return provideUserSeedApi(networkModule);
  }

  public static ClientFactory create(NetworkModule networkModule) {
    return new ClientFactory(networkModule);
  }

  public static UserSeedApi provideUserSeedApi(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserSeedApi());
  }
}
