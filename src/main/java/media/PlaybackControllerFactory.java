/*
 * Dagger Provider for DownloadManager that holds the module and two dependency providers and
 * builds nothing until get(). It keeps no built instance, so calling get() twice goes through
 * provideDownloadManager twice.
 */
package media;

import app.download.dao.DownloadsDao;
import app.network.FeedFetchApi;
import dagger.internal.Preconditions;
import io.drarenor.capsule.download.DownloadManager;
import javax.inject.Provider;
import playback.PlaybackModule;

/**
 * Supplies the DownloadManager from PlaybackModule.provideDownloadManager, resolving its providers again on each get().
 */
public final class PlaybackControllerFactory implements Provider<DownloadManager> {
  private final PlaybackModule module;

  private final Provider<? extends DownloadsDao> downloadsDaoProvider;

  private final Provider<? extends FeedFetchApi> feedFetchApiProvider;

  private PlaybackControllerFactory(PlaybackModule module, Provider<? extends DownloadsDao> downloadsDaoProvider, Provider<? extends FeedFetchApi> feedFetchApiProvider) {
    this.module = module;
    this.downloadsDaoProvider = downloadsDaoProvider;
    this.feedFetchApiProvider = feedFetchApiProvider;
  }

  @Override
  public DownloadManager get() {
    // Java evaluates the arguments left to right, so the dao provider runs before the fetch API
    // provider; checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideDownloadManager(downloadsDaoProvider.get(), feedFetchApiProvider.get()));
  }

  /**
   * The only way to build one, since the constructor is private.
   */
  public static PlaybackControllerFactory create(PlaybackModule module, Provider<? extends DownloadsDao> downloadsDaoProvider, Provider<? extends FeedFetchApi> feedFetchApiProvider) {
    return new PlaybackControllerFactory(module, downloadsDaoProvider, feedFetchApiProvider);
  }
}
