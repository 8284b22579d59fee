/*
 * Supplies RadioApi, created from the module's lazily built Retrofit with the EDGE_URL base. The
 * class implements raw Provider while get() returns RadioApi; get() simply calls the static
 * provideRadioApi, which rejects null with a NullPointerException.
 */
package network;

import app.network.RadioApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the RadioApi built by provideRadioApi on the NetworkModule.
 */
public final class NetworkFactory implements Provider {
  private final NetworkModule networkModule;

  public NetworkFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public RadioApi get() {
    return provideRadioApi(networkModule);
  }

  public static NetworkFactory create(NetworkModule networkModule) {
    return new NetworkFactory(networkModule);
  }

  public static RadioApi provideRadioApi(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRadioApi());
  }
}
