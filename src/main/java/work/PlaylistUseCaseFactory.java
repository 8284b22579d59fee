/*
 * Static factory that passes the queue, controller and navigator to
 * WorkModule.providePlaylistUseCase and rejects a null result.
 */
package work;

import app.navigation2.Navigator;
import app.player.control.PlayerController;
import app.queue3.PlayerQueue;
import dagger.internal.Preconditions;
import playlist.PlaylistUseCase;

/**
 * Builds the PlaylistUseCase through WorkModule.providePlaylistUseCase on each call.
 */
public final class PlaylistUseCaseFactory {
  private PlaylistUseCaseFactory() {
  }

  public static PlaylistUseCase create(WorkModule module, PlayerQueue playerQueue, PlayerController playerController, Navigator navigator) {
    // The module builds a new PlaylistQueueInteractor on each call, and a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providePlaylistUseCase(playerQueue, playerController, navigator));
  }
}
