package ui;

import app.feed3.DownloadsInteractor;
import app.ui.DownloadsViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one DownloadsViewModelFactory field directly.
 */
public abstract class DownloadsViewModelInjector {
  public static void injectDownloadsInteractor(DownloadsViewModelFactory instance, DownloadsInteractor downloadsInteractor) {
    instance.downloadsInteractor = downloadsInteractor;
  }
}
