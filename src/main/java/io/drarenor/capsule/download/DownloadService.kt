/*
 * Foreground intent service that works through a download queue one item at a time. start launches
 * it as a foreground service. On its worker thread, onHandleIntent pulls items from
 * DownloadManager until none are left. Each item's progress states feed both the item's
 * PublishSubject and one shared ongoing notification with id 22. Completion and failure get their
 * own notifications, keyed by download id. Subscriptions are collected in a CompositeDisposable
 * that is cleared in onDestroy.
 */
package io.drarenor.capsule.download

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.model.Download
import io.reactivex.rxkotlin.addTo
import io.drarenor.capsule.MainActivity
import javax.inject.Inject
import app.util.buildDownloadNotification
import app.util.toApp
import io.reactivex.subjects.PublishSubject
import app.queue.Cancelled
import app.queue.Completed
import app.queue.DownloadInProgress
import app.queue.Failed
import app.queue.Progress
import app.queue.QueuedDownload
import io.reactivex.disposables.CompositeDisposable
import studio.goodegg.capsule.R

@Suppress("DEPRECATION")
class  DownloadService : IntentService("DownloadService") {
    override fun onBind(intent: Intent?): IBinder? = null
    @Inject
    internal lateinit var downloadManager: DownloadManager
    private val disposables = CompositeDisposable()


    override fun onCreate() {
        super.onCreate()
        // Injection happens in onCreate, which runs before any onHandleIntent call reads
        // downloadManager.
        toApp().appComponent.injectDownloadService(this)

    }




    companion object {


        /**
         * A service started this way must call startForeground soon; here that happens through the
         * first postProgressNotification.
         */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context,
                DownloadService::class.java))
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onHandleIntent(intent: Intent?) {
        // Keeps handling items until observeQueue returns null, then removes the ongoing
        // notification.
        do {
            val nextQueuedDownload = downloadManager.observeQueue()
            if (nextQueuedDownload != null){
                handleDownload(nextQueuedDownload)
            }
        }while (nextQueuedDownload != null)
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d("DownloadService", "New Item added to Queue")
        return super.onStartCommand(intent, flags, startId)
    }


    private fun handleDownload(queuedDownload: QueuedDownload) {
        val operation = queuedDownload.first
        // Posting 0 of 100 first puts the foreground notification up before the operation produces
        // any state.
        postProgressNotification(100,0, operation.download, queuedDownload.second)
        // The subscription is made before operation.start(), so states emitted once the download
        // starts reach this observer.
        operation.progressState
            .subscribe({
                if (it is Progress){
                    postProgressNotification(100, it.progress, operation.download, queuedDownload.second)
                }else if (it == Cancelled){
                    Log.d("DownloadService", "Cancelled")

                }else if (it == Completed){
                    // On completion, waits 100 ms and then posts a final 100/100 progress. A
                    // separate completion notice follows.
                    Thread.sleep(100)
                    postProgressNotification(100, 100, operation.download, queuedDownload.second)
                postCompleteNotification(operation.download)
                }else if (it == Failed){
                    postFailureNotification(operation.download)
                }
            },{
                Log.e("DownloadService", "Exception", it)
                postFailureNotification(operation.download)
                queuedDownload.second.onError(it)

            },{
                Log.d("DownloadService", "Done")
                queuedDownload.second.onComplete()

            }).addTo(disposables)
operation.start()

    }

    /**
     * First pushes a DownloadInProgress with the current value to the subject, then rebuilds the
     * ongoing notification. When getQueueSize() returns 3, for example, the title reads
     * "Downloading.. 3 in queue". With 0 queued, the title ends after "Downloading..".
     */
    private fun postProgressNotification(progressMax: Int, progressCurrent: Int, download: Download, progressUpdater: PublishSubject<DownloadInProgress>){

        progressUpdater.onNext(DownloadInProgress(download, progressCurrent))
        val intent = Intent(applicationContext, MainActivity::class.java)
        // Tapping the notification opens MainActivity. The PendingIntent uses request code 0 and
        // is immutable.
        val pIntent = PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(applicationContext, "download")
        builder
            .setContentTitle("Downloading.. ${if(downloadManager.getQueueSize() > 0 ) "${downloadManager.getQueueSize()} in queue" else ""}")
            .setChannelId("download")
            .setSmallIcon(R.drawable.ic_stat_capsule)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorAccentPagoda))
            .setContentText(download.title)
            .setSubText(download.artist)
            .setContentIntent(pIntent)
            .setShowWhen(false)
            .setOngoing(true)
            .setVisibility(1)
            .setOnlyAlertOnce(true)
            .setProgress(progressMax, progressCurrent, false)

        // Reusing id 22 replaces the same ongoing notification on each update rather than adding
        // new ones.
        startForeground(22, builder.build())


    }


    /**
     * Uses download.id.toInt() as the notification id, so a later complete or failed notice for
     * the same download replaces the earlier one.
     */
    private fun postCompleteNotification(download: Download) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
            download.id.toInt(), applicationContext.buildDownloadNotification(download, "Download Complete")    )
    }

    private fun postFailureNotification(download: Download) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
            download.id.toInt(), applicationContext.buildDownloadNotification(download, "Download Failed")     )
    }

}
