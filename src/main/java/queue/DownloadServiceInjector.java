package queue;

import io.drarenor.capsule.download.DownloadManager;
import io.drarenor.capsule.download.DownloadService;

/**
 * Static setters called by ComponentImpl. Each writes one DownloadService field directly.
 */
public abstract class DownloadServiceInjector {
  public static void injectDownloadManager(DownloadService instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }
}
