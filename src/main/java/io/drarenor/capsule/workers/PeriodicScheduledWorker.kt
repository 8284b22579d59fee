/*
 * Runs every two hours from the schedule made by WorkManagerInitialiser. It injects its repository
 * through the app component, calls refreshFeeds, and reports success.
 */
package io.drarenor.capsule.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import feed.FeedRepository
import app.util.toApp
import javax.inject.Inject

class PeriodicScheduledWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    @Inject
    lateinit var feedItemsRepository: FeedRepository

    override fun doWork(): Result {
        val ctx = applicationContext
        // The repository field is lateinit and stays unset until this call.
        ctx.toApp().appComponent.injectPeriodicWorker(this)
        feedItemsRepository.refreshFeeds()
        return Result.success()
    }
}
