/*
 * Supplies PodcastApi, created from the module's lazily built EDGE_URL Retrofit. get() holds no
 * instance and calls the static providePodcastApi each time, which throws a NullPointerException
 * if the module returns null.
 */
package network;

import app.network.PodcastApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PodcastApi built by providePodcastApi on the NetworkModule.
 */
public final class PodcastApiFactory implements Provider {
  private final NetworkModule networkModule;

  public PodcastApiFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public PodcastApi get() {
    return providePodcastApi(networkModule);
  }

  public static PodcastApiFactory create(NetworkModule networkModule) {
    return new PodcastApiFactory(networkModule);
  }

  public static PodcastApi providePodcastApi(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePodcastApi());
  }
}
