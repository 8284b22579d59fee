/*
 * Builds a BrowserTree by handing the played, downloads, store, podcast and discovery dependencies
 * to PlayerModule.provideAutoService and casting the result. Dagger's
 * Preconditions.checkNotNullFromProvides throws a NullPointerException instead of returning null
 * when the module method yields null.
 */
package app.factories;

import app.browser.BrowserTree;
import app.download.dao.DownloadsDao;
import app.feed2.PodcastStore;
import app.network.DiscoveryApi;
import app.network.PodcastApi;
import app.pelletor.PlayedRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class BrowserTreeFactory implements Provider {
  public static BrowserTree provideBrowserTree(
      PlayerModule instance,
      PlayedRepository playedRepository,
      DownloadsDao downloadsDao,
      PodcastStore store,
      PodcastApi podcastServer,
      DiscoveryApi discoveryApi) {
    return (BrowserTree) Preconditions.checkNotNullFromProvides(
        instance
            .provideAutoService(
                playedRepository, downloadsDao, store, podcastServer, discoveryApi));
  }
}
