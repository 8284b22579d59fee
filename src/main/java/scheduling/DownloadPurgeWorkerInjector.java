/*
 * Two independent setters, callable in either order, that assign a DownloadPurgeWorker's
 * downloadManager and playedItemsRepository fields; neither checks for null, so a null argument is
 * stored unchanged.
 */
package scheduling;

import app.pelletor.PlayedRepository;
import io.drarenor.capsule.download.DownloadManager;
import io.drarenor.capsule.workers.DownloadPurgeWorker;

/**
 * Static setters called by ComponentImpl. Each writes one DownloadPurgeWorker field directly.
 */
public abstract class DownloadPurgeWorkerInjector {
  public static void injectDownloadManager(DownloadPurgeWorker instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectPlayedRepository(DownloadPurgeWorker instance, PlayedRepository playedItemsRepository) {
    instance.playedItemsRepository = playedItemsRepository;
  }
}
