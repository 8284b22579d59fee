/*
 * Declares the member-injection entry points for activities, fragments, services, workers and
 * view-model factories. ComponentImpl in DaggerAppComponent implements every one by writing
 * dependencies into the object passed in, which must already exist. Method names do not describe
 * what gets injected; the argument type alone decides the wiring.
 */
package capsule.di;

import app.podcast.importer.ImportFragment;
import io.drarenor.capsule.MainActivity;
import io.drarenor.capsule.download.DownloadService;
import io.drarenor.capsule.mvvm.onboarding.OnBoardingActivity;
import io.drarenor.capsule.mvvm.player.CapsuleBasicVideoPlayer;
import io.drarenor.capsule.player.service.PlaybackService;
import io.drarenor.capsule.workers.DownloadPurgeWorker;
import io.drarenor.capsule.workers.PeriodicScheduledWorker;
import io.drarenor.capsule.workers.SubscriptionsWorker;
import latest.LatestFragment;
import playlist.PlaylistFragment;
import app.settings.SettingsFragment;
import syncmanagement.SyncManagementView;
import app.ui.BaseFragment;
import app.ui.DownloadsViewModelFactory;
import app.ui.EpisodeDetailsViewModelFactory;
import app.ui.FeedViewModelFactory;
import app.ui.PlayedViewModelFactory;
import app.ui.SettingsViewModelFactory;

/** A contract for a class responsible for injecting the types that we need */
public interface AppInjector {

  /**
   * Each call gives the LatestFragment a newly built LatestViewModelFactory and
   * ItemActionController.
   */
  void injectAppState(LatestFragment latestFragment);

  void injectCommandHandler(PlaylistFragment playlistFragment);

  void injectSettingsHolder(ImportFragment importFragment);

  void injectAnalyticsTracker(SyncManagementView syncManagementView);

  void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity);

  void injectPlayerUi(SettingsFragment settingsFragment);

  void injectSessionFlow(SettingsViewModelFactory settingsViewModelFactory);

  void injectTrackAction(DownloadsViewModelFactory downloadsViewModelFactory);

  void injectVideoPlayer(CapsuleBasicVideoPlayer capsuleBasicVideoPlayer);

  /**
   * injectPlayerUi gives SettingsFragment the same two values as this method, plus a
   * SettingsStore.
   */
  void injectFeatureModel(BaseFragment baseFragment);

  void injectDownloadPurgeWorker(DownloadPurgeWorker downloadPurgeWorker);

  void injectPeriodicWorker(PeriodicScheduledWorker periodicScheduledWorker);

  void injectDownloadService(DownloadService downloadService);

  void injectMainActivity(MainActivity mainActivity);

  void injectNavigationHost(FeedViewModelFactory feedViewModelFactory);

  void injectMediaHelper(EpisodeDetailsViewModelFactory episodeDetailsViewModelFactory);

  void injectSubscriptionsWorker(SubscriptionsWorker subscriptionsWorker);

  void injectDataLayer(PlayedViewModelFactory playedViewModelFactory);

  /**
   * Supplies eight values, the most of any method here. Six of them come from shared providers and
   * two are built per call.
   */
  void injectPlaybackService(PlaybackService playbackService);
}
