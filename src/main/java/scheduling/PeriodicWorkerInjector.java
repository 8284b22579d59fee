package scheduling;

import feed.FeedRepository;
import io.drarenor.capsule.workers.PeriodicScheduledWorker;

/**
 * Static setters called by ComponentImpl. Each writes one PeriodicScheduledWorker field directly.
 */
public abstract class PeriodicWorkerInjector {
  public static void injectFeedRepository(PeriodicScheduledWorker instance, FeedRepository feedItemsRepository) {
    instance.feedItemsRepository = feedItemsRepository;
  }
}
