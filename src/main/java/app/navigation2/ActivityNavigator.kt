/*
 * Turns Screen values into activity launches and NavAction values into dialogs or backup requests,
 * using whatever activity the ComponentProvider emits. navigate passes the screen to
 * performNavigation, and handleAction sends downloads, queue clearing and backup to helpers on the
 * main thread. Both return Singles, so nothing runs until a caller subscribes. The download dialog
 * also calls performNavigation to reach settings, so that method serves both paths.
 */
package app.navigation2

import android.app.Activity
import android.app.backup.BackupManager
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.prefs.SettingsStore
import connectivity.ConnectionPolicy
import app.queue3.PlayerQueue
import capsule.di.ComponentProvider
import io.galletix.core_objects.api.PodcastFeedItem
import io.drarenor.capsule.download.DownloadManager
import io.drarenor.capsule.importing.ImportExportActivity
import io.drarenor.capsule.mvvm.downloads.DownloadsActivity
import io.drarenor.capsule.mvvm.episode.EpisodeDetailsActivity
import io.drarenor.capsule.mvvm.feed.FeedActivity
import io.drarenor.capsule.mvvm.played.PlayedActivity
import io.drarenor.capsule.mvvm.player.VideoPlayerActivity
import io.drarenor.capsule.mvvm.settings.PrivacyPolicyActivity
import io.drarenor.capsule.mvvm.settings.SettingsActivity
import io.drarenor.capsule.playlist.PlaylistActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import studio.goodegg.capsule.R

class ActivityNavigator(
    private val activityContainer: ComponentProvider,
    private val downloadManager: DownloadManager,
    private val settingsPreferences: SettingsStore,
    private val playerQueue: PlayerQueue
) : Navigator {

    /**
     * Any error becomes Unhandled instead of an error signal, including a failed cast of the
     * activity to AppCompatActivity or a start call that throws. A screen with no matching branch
     * also gives Unhandled.
     */
    override fun navigate(screen: Screen): Single<NavResult> = activityContainer.activity
        .map { performNavigation(it as AppCompatActivity, screen) }
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturnItem(Unhandled)

    /**
     * Each branch moves to the main thread before its map, so dialogs and the backup call run
     * there. The Single emits Unit once the dialog is shown, not when the user picks an option.
     * Unlike navigate, errors are not turned into a result here.
     */
    override fun handleAction(action: NavAction): Single<Unit> = when (action) {
        is DownloadAction -> {
            activityContainer.activity.observeOn(AndroidSchedulers.mainThread()).map { activity ->
                showDownloadWarning(action.item, activity)
            }
        }
        ClearQueueAction -> {
            activityContainer.activity.observeOn(AndroidSchedulers.mainThread()).map { activity ->
                showClearQueueDialog(activity)
            }
        }
        // This only tells the platform backup service that this package's data changed; the system
        // decides when a backup actually runs.
        BackupAction -> {
            activityContainer.activity.observeOn(AndroidSchedulers.mainThread()).map { activity ->
                BackupManager.dataChanged(activity.packageName)
            }
        }
    }

    private fun showDownloadWarning(item: PodcastFeedItem, activity: Activity) {
        // The warning appears only when the connection is metered and cellular downloads are not
        // allowed. A metered connection with the setting on, or an unmetered one with any setting,
        // goes straight to the enqueue in the else branch.
        val shouldShowWarning = ConnectionPolicy.isMetered(activity) && !settingsPreferences.isAllowCellularDownload
        if (shouldShowWarning) {
            AlertDialog.Builder(
                activity,
                R.style.CapsuleAlertDialog
            ).setTitle(
                activity.getString(R.string.download_off_wifi_dialog_title)
            ).setCancelable(true).setItems(
                arrayOf(
                    activity.getString(R.string.download_anyway_action_text),
                    activity.getString(R.string.go_to_settings_action_text)
                )
            ) { _, i ->
                when (i) {
                    // Index 0 is the first listed item, the download-anyway choice, which enqueues
                    // even though the connection is metered.
                    0 -> downloadManager.enqueueDownload(item)
                    // Index 1 opens settings through performNavigation directly. No Single carries
                    // this call, so its NavResult is dropped.
                    1 -> performNavigation(activity as AppCompatActivity, SettingsScreen)
                }
            }.setNegativeButton(activity.getString(R.string.cancel_action_text)) { di, _ ->
                di.dismiss()
            }.show()
        } else {
            downloadManager.enqueueDownload(item)
        }
    }

    /**
     * The queue is cleared only by the positive button; cancelling or dismissing leaves it as it
     * is.
     */
    private fun showClearQueueDialog(activity: Activity) {
        AlertDialog.Builder(
            activity,
            R.style.CapsuleAlertDialog
        ).setCancelable(true).setTitle(
            activity.getString(R.string.clear_queue_dialog_title)
        ).setPositiveButton(
            activity.getString(R.string.confirm_action)
        ) { _, _ -> playerQueue.clear() }.setNegativeButton(
            activity.getString(R.string.reject_action)
        ) { di, _ -> di.dismiss() }.show()
    }

    /**
     * Object screens match by equality and the other screens by type. Each listed branch starts
     * its activity synchronously and returns Handled, while any other Screen returns Unhandled
     * without starting anything.
     */
    private fun performNavigation(activity: AppCompatActivity, screen: Screen): NavResult = when (screen) {
        DownloadsScreen -> {
            DownloadsActivity.start(activity)
            Handled
        }
        PlayedScreen -> {
            PlayedActivity.start(activity)
            Handled
        }

        SettingsScreen -> {
            SettingsActivity.start(activity)
            Handled
        }

        is Share -> {
            // The given intent is wrapped in a system chooser titled with screen.title, so the
            // user picks the receiving app.
            activity.startActivity(Intent.createChooser(screen.intent, screen.title))
            Handled
        }

        GoToQueueAction -> {
            PlaylistActivity.start(activity)
            Handled
        }
        is PodcastDetailsAction -> {
            EpisodeDetailsActivity.start(activity, screen.item)
            Handled
        }

        PrivacyPolicyScreen -> {
            PrivacyPolicyActivity.start(activity)
            Handled
        }

        ImportExportScreen -> {
            ImportExportActivity.start(activity)
            Handled
        }

        PlayerScreen -> {
            VideoPlayerActivity.start(activity)
            Handled
        }

        is FeedUrlScreen -> {
            FeedActivity.startFromUrl(activity, screen.url)
            Handled
        }

        is FeedScreen -> {
            FeedActivity.start(activity, screen.feed)
            Handled
        }

        is OpenLinkScreen -> {
            // The system resolves the URL to a viewer. If no app can handle it, startActivity
            // throws, and navigate turns that into Unhandled.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(screen.url)))
            Handled
        }

        is BugReportScreen -> {
            // This builds a plain-text send intent with a preset recipient and subject and sends
            // it through a chooser.
            val intent = Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("bugs@mail.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Capsule Android Bug Report - 1.2024.4.14")
            intent.type = "text/plain"
            // Only the first 1000 characters of the crash log are attached.
            val crash = if (screen.crashLog.isNotBlank()) {
                "<-- PLEASE DO NOT REMOVE THE LINES BELOW --> \n\n Last crash: \n\n" + screen.crashLog.substring(
                    0, kotlin.math.min(1000, screen.crashLog.length)
                )
            } else {
                ""
            }
            // The body is the fixed opening followed by the crash section, which stays empty for a
            // blank log. A 2500-character log adds its first 1000 characters; a 300-character log
            // adds all 300, because min picks the shorter bound.
            intent.putExtra(Intent.EXTRA_TEXT, "Hi \uD83D\uDC4B \n\n\n\n " + crash)
            activity.startActivity(Intent.createChooser(intent, "Email bug report.."))
            Handled
        }

        else -> Unhandled
    }

}
