/*
 * Static factory that gets the PlaylistViewModelFactory from WorkModule and rejects a null result.
 */
package work;

import app.playlist.PlaylistViewModelFactory;
import dagger.internal.Preconditions;
import playlist.PlaylistUseCase;

/**
 * Builds the PlaylistViewModelFactory through WorkModule.providePlaylistController on each call.
 */
public final class PlaylistControllerFactory {
  private PlaylistControllerFactory() {
  }

  public static PlaylistViewModelFactory create(WorkModule module, PlaylistUseCase playlistUseCase) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.providePlaylistController(playlistUseCase));
  }
}
