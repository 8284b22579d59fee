/*
 * Produces FeedActions from ViewModelFactories.provideFeedViewModel, forwarding ten dependencies
 * in the order they are received. The static method holds no state and resolves no providers
 * itself, so the caller must already have each object.
 */
package app.injection.viewmodel;

import metrics.Metrics;
import app.feed2.PodcastStore;
import app.feed3.FeedActions;
import app.navigation2.Navigator;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import app.prefs.UiPreferences;
import dagger.internal.Preconditions;
import feed.FeedRepository;
import feed.SubscriptionsRepository;
import io.drarenor.capsule.download.DownloadManager;
import javax.inject.Provider;
import share.ShareFeedAction;

public abstract class FeedActionsFactory implements Provider {
  public static FeedActions provideFeedActions(
      ViewModelFactories factories,
      DownloadManager downloadManager,
      PodcastStore podcastStore,
      ShareFeedAction shareFeedAction,
      UiPreferences uiPreferences,
      Metrics settingsBackend,
      FeedRepository feedRepository,
      SubscriptionsRepository subscriptionsRepository,
      PlayedRepository playedRepository,
      PlayerController playerController,
      Navigator navigator) {

    // Arguments are passed by position, with Metrics in the fifth slot after the UI preferences to
    // match provideFeedViewModel's order. A null result from that call throws a
    // NullPointerException.
    return (FeedActions) Preconditions.checkNotNullFromProvides(factories.provideFeedViewModel(downloadManager,
        podcastStore,
        shareFeedAction,
        uiPreferences,
        settingsBackend,
        feedRepository,
        subscriptionsRepository,
        playedRepository,
        playerController,
        navigator));
  }
}
