/*
 * Wraps ImportModule.createImportUseCase: the PodcastApi and SubscriptionsDao go to the module
 * unchanged. A null ImportingUseCase from it becomes a NullPointerException rather than being
 * returned.
 */
package injection;

import app.injection.ImportModule;
import app.network.PodcastApi;
import app.podcast.importer.ImportingUseCase;
import app.subscriptions.dao.SubscriptionsDao;
import dagger.internal.Preconditions;

/**
 * Builds the ImportingUseCase through ImportModule.createImportUseCase on each call.
 */
public final class ImportUseCaseFactory {
  private ImportUseCaseFactory() {
  }

  public static ImportingUseCase create(ImportModule module, PodcastApi podcastApi, SubscriptionsDao subscriptionDao) {
    return Preconditions.checkNotNullFromProvides(module.createImportUseCase(podcastApi, subscriptionDao));
  }
}
