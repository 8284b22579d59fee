package ui;

import app.feed3.PlayedItemsPresenter;
import app.ui.PlayedViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one PlayedViewModelFactory field directly.
 */
public abstract class PlayedViewModelInjector {
  public static void injectPlayedInteractor(PlayedViewModelFactory instance, PlayedItemsPresenter playedInteractor) {
    instance.playedInteractor = playedInteractor;
  }
}
