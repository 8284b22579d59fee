/*
 * Refreshes every stored podcast and takes the first item of each updated feed. It auto-downloads
 * and notifies according to each matching subscription, then works through the download queue
 * behind a progress notification. The "silent" input forces a sync even when background sync is
 * off. Silent runs skip the updating notification, the episode notifications and the queue drain,
 * but they still record notified timestamps and enqueue auto-downloads. isSyncInProgress is
 * cleared on success and when the fetch fails. Fields are injected in doWork, which the helper
 * methods rely on.
 */
package io.drarenor.capsule.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import connectivity.ConnectionPolicy
import feed.FeedRepository
import feed.SubscriptionsRepository
import app.ui2.ImageLoader
import io.galletix.core_objects.api.PodcastFeedItem
import io.drarenor.capsule.App
import io.drarenor.capsule.download.DownloadManager
import io.drarenor.capsule.mvvm.episode.EpisodeDetailsActivity
import io.drarenor.capsule.mvvm.feed.FeedActivity
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import app.model.Subscription
import feed.Feed
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.queue.DownloadOperation
import app.queue.QueuedDownload
import scheduling.ScheduleDefaults
import studio.goodegg.capsule.R

class SubscriptionsWorker(
	context: Context,
	workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

	@Inject
	lateinit var subscriptionsRepository: SubscriptionsRepository

	@Inject
	lateinit var feedItemsRepository: FeedRepository

	@Inject
	lateinit var playedItemsRepository: PlayedRepository

	@Inject
	lateinit var settingsPreferences: SettingsStore

	@Inject
	lateinit var downloadManager: DownloadManager

	/**
	 * Read from the input data in doWork, and checked by notifyNewEpisodes and
	 * downloadNewEpisodes.
	 */
	private var silent: Boolean = false
	private var disposables: Disposable? = null

	/**
	 * An episode is notified only if its created value is greater than the value stored under
	 * "<slug>-notified". For example, a stored 500 and a created 600 produce a notification. A
	 * stored value of 1 or less counts as unset and falls back to
	 * ScheduleDefaults.defaultLastNotified().
	 */
	private fun notifyNewEpisodes(finals: List<Pair<Subscription, PodcastFeedItem>>) {
		val notificationsRequired = mutableListOf<Pair<Subscription, PodcastFeedItem>>()

		// Only notify for episodes created after the last notified date.
		finals.forEach {
			val lastDate = settingsPreferences.packageManager.getLong("${it.second.slug}-notified", -1L).run {
				when(this <= 1L) {
					true -> null
					else -> this
				}
			} ?: ScheduleDefaults.defaultLastNotified()

			if (it.second.created > lastDate) {
				notificationsRequired.add(it)
			}
		}

		// Update the last notified date
		finals.forEach {
			settingsPreferences.putPreference("${it.second.slug}-notified", it.second.created)
		}

		if (notificationsRequired.isNotEmpty()) {
			// Silent runs return here, after the markers have been saved.
			if (silent) return

			// Each episode gets its own notification first, and then the group summary below is
			// posted under the "episodes" group.
			notificationsRequired.forEach(::notifyEpisode)

			val builder = NotificationCompat.Builder(applicationContext, "default")
				.apply {
					setContentTitle("New episodes")
					setChannelId("default")
					setSmallIcon(R.drawable.ic_stat_capsule)
					setAutoCancel(true)
					setPriority(NotificationCompat.PRIORITY_HIGH)
					setGroup("episodes")
					setOnlyAlertOnce(true)
					setGroupSummary(true)
					setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					setShowWhen(true)
					setLocalOnly(true)
				}

			Thread.sleep(1000L)
			val notificationManager = NotificationManagerCompat.from(applicationContext)
			// The fixed id 25 means each new summary replaces the previous one.
			notificationManager.notify(25, builder.build())
		}
	}

	override fun onStopped() {
		this.disposables?.dispose()
	}

	/**
	 * Does nothing and still reports success unless the run is silent or background sync is
	 * enabled.
	 */
	override fun doWork(): Result {
		(applicationContext as App).appComponent.injectSubscriptionsWorker(this)
		this.silent = inputData.getBoolean("silent", false)

		if (silent || settingsPreferences.isBackgroundSync) {
			settingsPreferences.isSyncInProgress = true

			if (!silent) showUpdatingNotification()

			Log.v("SubsWorker", "Starting subscription update")

			// On a fetch failure the in-progress flag is cleared and the exception is rethrown, so
			// the flag is not left stuck at true.
			val updated = try {
				subscriptionsRepository.fetchStoredPodcasts()
					.flatMap(feedItemsRepository::updateSubscriptions)
					.blockingGet()
			} catch (e: Exception) {
				settingsPreferences.isSyncInProgress = false
				throw e
			}

			val finals = mutableListOf<PodcastFeedItem>()

			// Only the first item of each updated feed is considered, and feeds without items are
			// skipped.
			updated.forEach { pod ->
				pod.items.firstOrNull()?.let { episode ->
					finals.add(episode)
				}
			}

			val subscriptions = subscriptionsRepository.getSubscriptions()

			if (settingsPreferences.isNewEpisodes) {
				val updateList = mutableListOf<Pair<Subscription, PodcastFeedItem>>()

				// The first subscription whose slug matches the parent slug, or whose artist
				// matches the author, wins.
				finals.forEach { podcastFeedItem ->
					subscriptions.firstOrNull { it.slug == podcastFeedItem.parentSlug || it.artist == podcastFeedItem.author }
						?.let {
							if (it.autoDownload) {
								// Only episodes whose media is not already downloaded are queued.
								// downloadNewEpisodes later drains the queue in this run, unless
								// that drain is skipped.
								when (downloadManager.isDownloaded(podcastFeedItem.media)) {
									false -> downloadManager.enqueueDownload(podcastFeedItem, scheduleAfterAdding = false)
									true -> {}
								}
							}

							if (it.notify) {
								updateList.add(it to podcastFeedItem)
							}
						}
				}

				notifyNewEpisodes(updateList)
			}

			// Failures while releasing the played repository are ignored so that the sync can
			// still be completed.
			runCatching {
				playedItemsRepository.release()
			}

			settingsPreferences.putPreference(
				"studio.goodegg.capsule.SUBS_LAST_CHECK",
				System.currentTimeMillis()
			)
			settingsPreferences.isSyncInProgress = false
			settingsPreferences.backgroundSyncUpdate = System.currentTimeMillis()

			// Runs last, after the in-progress flag has been cleared.
			downloadNewEpisodes()
		}

		return Result.success()
	}

	/**
	 * Promotes the worker to the foreground under id 23, the same id the download progress
	 * notifications later reuse, so those replace this one.
	 */
	private fun showUpdatingNotification() {
		val builder = NotificationCompat.Builder(applicationContext, "download")
			.apply {
				setContentTitle("Updating episodes")
				setChannelId("download")
				setSmallIcon(R.drawable.ic_stat_capsule)
				setOnlyAlertOnce(true)
				setGroup("updates")
				setContentText("Checking for new episodes.")
				setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			}

		this.setForegroundAsync(
			ForegroundInfo(
				23,
				builder.build()
			)
		)
	}

	/**
	 * The cast throws if the first element is not a DownloadOperation. start and cancel are then
	 * called in that order.
	 */
	private fun cleanUpDownload(queuedDownload: QueuedDownload) {
		(queuedDownload.first as DownloadOperation).apply {
			start()
			cancel()
		}
	}

	/**
	 * Skipped for silent runs, and on metered connections when cellular downloads are not allowed.
	 */
	private fun downloadNewEpisodes() {
		if (silent) return

		if (ConnectionPolicy.isMetered(applicationContext) && !settingsPreferences.isAllowCellularDownload) return

		runBlocking {
			downloadManager.resumePendingDownloads()
		}

		if (downloadManager.getQueueSize() <= 0) return

		// The plural depends on the queue size, so 3 queued gives "Downloading 3 new episodes" and
		// 1 gives "Downloading 1 new episode".
		val startStatusMsg = "Downloading ${downloadManager.getQueueSize()} new episode" +
				if (downloadManager.getQueueSize() > 1) {
					"s"
				} else {
					""
				}
		// The total is fixed here so the progress bar has a stable maximum while items are taken
		// off the queue.
		val totalDownloads = downloadManager.getQueueSize()

		val initialBuilder = NotificationCompat.Builder(applicationContext, "download")
			.apply {
				setContentTitle(startStatusMsg)
				setChannelId("download")
				setColor(
					ContextCompat.getColor(
						applicationContext,
						R.color.colorAccentPagoda
					)
				)
				setGroup("updates")
				setSmallIcon(R.drawable.ic_stat_capsule)
				setProgress(totalDownloads, 0, false)
				setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			}

		NotificationManagerCompat.from(applicationContext).apply {
			this.notify(
				23,
				initialBuilder.build()
			)
		}

		var downloadCount = 0
		var currentDownload: QueuedDownload? = null
		// observeQueue hands out the next download or null, and the loop stops at null. With a
		// total of 3, the bar reads 2 of 3 after the second item.
		do {
			currentDownload = downloadManager.observeQueue()
			if (currentDownload != null) {
				downloadCount += 1

				val builder = NotificationCompat.Builder(applicationContext, "download")
					.apply {
						setContentTitle(startStatusMsg)
						setGroup("updates")
						setChannelId("download")
						setContentText(
							(currentDownload?.first as DownloadOperation).download.title
						)
						setColor(
							ContextCompat.getColor(
								applicationContext,
								R.color.colorAccentPagoda
							)
						)
						setSmallIcon(R.drawable.ic_stat_capsule)
						setProgress(
							totalDownloads,
							downloadCount,
							false
						)
						setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					}

				cleanUpDownload(currentDownload)
				NotificationManagerCompat.from(applicationContext).apply {
					this.notify(
						23,
						builder.build()
					)
				}
			}
		} while (currentDownload != null)
	}

	private fun notifyEpisode(pairs: Pair<Subscription, PodcastFeedItem>) {
		// The id is the epoch time in seconds, reduced modulo Int.MAX_VALUE so it fits in an Int.
		// It serves as both the request code and the notification id.
		val notifyId = ((System.currentTimeMillis() / 1000L) % Int.MAX_VALUE).toInt()

		val (sub, feed) = pairs
		val feedIntent = Intent(applicationContext, FeedActivity::class.java)
		feedIntent.putExtra("FEED_KEY", Feed(sub.title, sub.slug, sub.artist, sub.feedUrl, sub.imageUrl))
		val episodeIntent = Intent(applicationContext, EpisodeDetailsActivity::class.java).apply {
			putExtra("FEED_ITEM", feed)
		}

		// The back stack is the feed screen with its parents, and the episode details open on top
		// of it.
		val pendingIntent = TaskStackBuilder.create(applicationContext).run {
			addNextIntentWithParentStack(feedIntent)
			addNextIntent(episodeIntent)
			getPendingIntent(notifyId, PendingIntent.FLAG_IMMUTABLE)
		}

		val bitmap = ImageLoader.loadBitmap(feed.image)

		val builder = NotificationCompat.Builder(applicationContext, "default")
			.apply {
				setContentTitle("New episode: ${sub.title}")
				setChannelId("default")
				setSmallIcon(R.drawable.ic_stat_capsule)
				setContentIntent(pendingIntent)
				setLargeIcon(bitmap)
				setAutoCancel(true)
				priority = NotificationCompat.PRIORITY_HIGH
				setGroup("episodes")
				setContentText(feed.title)
				setOnlyAlertOnce(true)
				setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				setShowWhen(true)
				setLocalOnly(true)
			}

		// Because of this one-second pause, the next call computes a different seconds-based id,
		// so the notifications do not overwrite each other.
		Thread.sleep(1000L)

		val notificationManager = NotificationManagerCompat.from(applicationContext)
		notificationManager.notify(notifyId, builder.build())
	}
}
