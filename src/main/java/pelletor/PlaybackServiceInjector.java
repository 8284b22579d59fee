/*
 * Fills eight PlaybackService fields by plain assignment. The setters touch separate fields, so
 * their call order does not matter, and none checks its argument, so a null is stored as is.
 * Method names do not always match the field written; go by the body.
 */
package pelletor;

import app.browser.BrowserTree;
import app.download.dao.DownloadsDao;
import app.network.PodcastApi;
import app.pelletor.ExpiryTimer;
import app.pelletor.PlayedRepository;
import app.player.control.PlayerController;
import app.prefs.SettingsStore;
import io.drarenor.capsule.player.service.PlaybackService;
import playback.CastSessionListener;

/**
 * Static setters called by ComponentImpl. Each writes one PlaybackService field directly.
 */
public abstract class PlaybackServiceInjector {
  /**
   * Writes the field player, with a CastSessionListener.
   */
  public static void injectPlaybackController(PlaybackService instance, CastSessionListener player) {
    instance.player = player;
  }

  public static void injectPlayerController(PlaybackService instance, PlayerController playbackDispatcher) {
    instance.playbackDispatcher = playbackDispatcher;
  }

  /**
   * Writes playedItemsRepository, a PlayedRepository.
   */
  public static void injectWorkerScope(PlaybackService instance, PlayedRepository playedItemsRepository) {
    instance.playedItemsRepository = playedItemsRepository;
  }

  public static void injectDownloadsDao(PlaybackService instance, DownloadsDao downloadsDao) {
    instance.downloadsDao = downloadsDao;
  }

  public static void injectApi(PlaybackService instance, PodcastApi podcastAPI) {
    instance.podcastAPI = podcastAPI;
  }

  /**
   * Writes settingsPreferences, a SettingsStore.
   */
  public static void injectSettings(PlaybackService instance, SettingsStore settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  /**
   * Writes sleepTimer, an ExpiryTimer.
   */
  public static void injectExpiryTimer(PlaybackService instance, ExpiryTimer sleepTimer) {
    instance.sleepTimer = sleepTimer;
  }

  /**
   * Writes autoBrowserManager, a BrowserTree.
   */
  public static void injectBrowserTree(PlaybackService instance, BrowserTree autoBrowserManager) {
    instance.autoBrowserManager = autoBrowserManager;
  }
}
