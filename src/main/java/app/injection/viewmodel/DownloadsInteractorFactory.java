package app.injection.viewmodel;

import app.feed3.DownloadsInteractor;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import checks.ProvisionChecks;
import io.drarenor.capsule.download.DownloadManager;
import providers.Provider;

/**
 * Abstract with no get(); callers use the static method directly instead of an instance.
 */
public abstract class DownloadsInteractorFactory implements Provider {
  public static DownloadsInteractor provideDownloadsInteractor(
      ViewModelFactories factories,
      PlayerController playerController,
      PlayedRepository playedRepository,
      DownloadManager downloadManager) {
    // Built by provideSyncManager. The cast throws ClassCastException unless that method returns a
    // DownloadsInteractor.
    return (DownloadsInteractor) ProvisionChecks.checkNotNull(
        factories.provideSyncManager(playerController, playedRepository, downloadManager));
  }
}
