/*
 * Implements raw Provider, yet get() declares FeedFetchApi. Both get() and the static
 * provideFeedFetchApi reach the module, whose shared lazy Retrofit uses the EDGE_URL base; a null
 * result throws a NullPointerException.
 */
package network;

import app.network.FeedFetchApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FeedFetchApi built by provideFeedFetchApi on the NetworkModule.
 */
public final class ApiFactory implements Provider {
  private final NetworkModule networkModule;

  public ApiFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public FeedFetchApi get() {
    return provideFeedFetchApi(networkModule);
  }

  public static ApiFactory create(NetworkModule networkModule) {
    return new ApiFactory(networkModule);
  }

  public static FeedFetchApi provideFeedFetchApi(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFeedFetchApi());
  }
}
