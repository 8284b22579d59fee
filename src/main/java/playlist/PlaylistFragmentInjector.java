package playlist;

import app.playlist.PlaylistViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one PlaylistFragment field directly.
 */
public abstract class PlaylistFragmentInjector {
  public static void injectPlaylistUseCase(PlaylistFragment instance, PlaylistViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
