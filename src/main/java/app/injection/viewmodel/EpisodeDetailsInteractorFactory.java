/*
 * Creates an EpisodeDetailsInteractor by passing the played repository, player controller,
 * download manager, navigator and podcast API to ViewModelFactories.provideEpisodeViewModel. The
 * class keeps no fields, so callers supply every dependency directly to the static method.
 */
package app.injection.viewmodel;

import app.feed3.EpisodeDetailsInteractor;
import app.navigation2.Navigator;
import app.network.PodcastApi;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import dagger.internal.Preconditions;
import io.drarenor.capsule.download.DownloadManager;
import javax.inject.Provider;

public abstract class EpisodeDetailsInteractorFactory implements Provider {
  public static EpisodeDetailsInteractor provideEpisodeDetailsInteractor(
      ViewModelFactories factories,
      PlayedRepository playedRepository,
      PlayerController playerController,
      DownloadManager downloadManager,
      Navigator navigator,
      PodcastApi podcastApi) {
    // A null return from the module is turned into a NullPointerException.
    return (EpisodeDetailsInteractor) Preconditions.checkNotNullFromProvides(
        factories
            .provideEpisodeViewModel(
                playedRepository, playerController, downloadManager, navigator, podcastApi));
  }
}
