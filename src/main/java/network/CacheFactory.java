/*
 * Supplies ChapterApi, which the module creates from its second Retrofit, the one rebased onto
 * API_URL. get() delegates to the static provideChapterApi, so code without an instance can call
 * that directly; a null result throws a NullPointerException.
 */
package network;

import app.network.ChapterApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ChapterApi built by provideChapterApi on the NetworkModule.
 */
public final class CacheFactory implements Provider {
  private final NetworkModule networkModule;

  public CacheFactory(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public ChapterApi get() {
    return provideChapterApi(networkModule);
  }

  public static CacheFactory create(NetworkModule networkModule) {
    return new CacheFactory(networkModule);
  }

  public static ChapterApi provideChapterApi(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideChapterApi());
  }
}
