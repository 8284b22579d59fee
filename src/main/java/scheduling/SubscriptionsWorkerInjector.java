/*
 * Assigns the repositories, settings store and download manager of a SubscriptionsWorker, one
 * field per setter. No setter reads another's field, so any call order gives the same result, and
 * none checks its argument, so a null is stored unchanged.
 */
package scheduling;

import app.pelletor.PlayedRepository;
import app.prefs.SettingsStore;
import feed.FeedRepository;
import feed.SubscriptionsRepository;
import io.drarenor.capsule.download.DownloadManager;
import io.drarenor.capsule.workers.SubscriptionsWorker;

/**
 * Static setters called by ComponentImpl. Each writes one SubscriptionsWorker field directly.
 */
public abstract class SubscriptionsWorkerInjector {
  public static void injectSubscriptionsRepository(SubscriptionsWorker instance, SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  /**
   * Writes settingsPreferences, a SettingsStore.
   */
  public static void injectSettings(SubscriptionsWorker instance, SettingsStore settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  /**
   * Writes feedItemsRepository, a FeedRepository.
   */
  public static void injectFeedRepository(SubscriptionsWorker instance, FeedRepository feedItemsRepository) {
    instance.feedItemsRepository = feedItemsRepository;
  }

  /**
   * Writes playedItemsRepository, a PlayedRepository.
   */
  public static void injectPlayedRepository(SubscriptionsWorker instance, PlayedRepository playedItemsRepository) {
    instance.playedItemsRepository = playedItemsRepository;
  }

  public static void injectDownloadManager(SubscriptionsWorker instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }
}
