package ui;

import app.feed3.EpisodeDetailsInteractor;
import app.ui.EpisodeDetailsViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one EpisodeDetailsViewModelFactory field directly.
 */
public abstract class EpisodeDetailsInjector {
  public static void injectEpisodeInteractor(EpisodeDetailsViewModelFactory instance, EpisodeDetailsInteractor episodeDetailsInteractor) {
    instance.episodeDetailsInteractor = episodeDetailsInteractor;
  }
}
