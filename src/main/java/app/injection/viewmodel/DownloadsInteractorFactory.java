/*
 * Builds a DownloadsInteractor through ViewModelFactories.provideSyncManager from a
 * PlayerController, PlayedRepository and DownloadManager. The result is cast, and a
 * NullPointerException is raised if the module method returns null. The class holds no state and
 * offers only this static path.
 */
package app.injection.viewmodel;

import app.feed3.DownloadsInteractor;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import dagger.internal.Preconditions;
import io.drarenor.capsule.download.DownloadManager;
import javax.inject.Provider;

public abstract class DownloadsInteractorFactory implements Provider {
  public static DownloadsInteractor provideDownloadsInteractor(
      ViewModelFactories factories,
      PlayerController playerController,
      PlayedRepository playedRepository,
      DownloadManager downloadManager) {
    return (DownloadsInteractor) Preconditions.checkNotNullFromProvides(
        factories.provideSyncManager(playerController, playedRepository, downloadManager));
  }
}
