/*
 * Supplies DiscoveryApi from the module's EDGE_URL Retrofit, which is built lazily on first use
 * and shared with the other edge services. Each get() calls the static provideDiscoveryApi, whose
 * null check throws a NullPointerException.
 */
package network;

import app.network.DiscoveryApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DiscoveryApi built by provideDiscoveryApi on the NetworkModule.
 */
public final class SchedulerFactory implements Provider {
  private final NetworkModule networkModule;

  public SchedulerFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public DiscoveryApi get() {
    return provideDiscoveryApi(networkModule);
  }

  public static SchedulerFactory create(NetworkModule networkModule) {
    return new SchedulerFactory(networkModule);
  }

  public static DiscoveryApi provideDiscoveryApi(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDiscoveryApi());
  }
}
