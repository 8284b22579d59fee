package ui;

import app.feed3.FeedActions;
import app.ui.FeedViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one FeedViewModelFactory field directly.
 */
public abstract class FeedViewModelInjector {
  public static void injectFeedActions(FeedViewModelFactory instance, FeedActions feedInteractor) {
    instance.feedInteractor = feedInteractor;
  }
}
