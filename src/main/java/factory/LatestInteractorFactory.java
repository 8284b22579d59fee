/*
 * Builds a LatestUseCase from its seven dependencies by passing them, in the same order, to
 * UseCaseFactory.createLatestUseCase. A null result throws NullPointerException from Dagger's
 * Preconditions.
 */
package factory;

import app.factory.UseCaseFactory;
import app.navigation2.Navigator;
import app.pelletor.PlayedRepository;
import app.player.control.PlayerController;
import app.prefs.SettingsStore;
import app.queue3.PlayerQueue;
import dagger.internal.Preconditions;
import feed.FeedRepository;
import io.drarenor.capsule.download.DownloadManager;
import latest.LatestUseCase;

/**
 * Builds the LatestUseCase through UseCaseFactory.createLatestUseCase on each call.
 */
public final class LatestInteractorFactory {
  private LatestInteractorFactory() {
  }

  public static LatestUseCase create(UseCaseFactory module, FeedRepository feedRepository, PlayerController playerController, PlayerQueue playerQueue, PlayedRepository playedRepository, Navigator navigator, DownloadManager downloadManager, SettingsStore settingsStore) {
    // Nothing is cached: each call asks the module again, so whether callers share one use case
    // depends on the module.
    return Preconditions.checkNotNullFromProvides(module.createLatestUseCase(feedRepository, playerController, playerQueue, playedRepository, navigator, downloadManager, settingsStore));
  }
}
