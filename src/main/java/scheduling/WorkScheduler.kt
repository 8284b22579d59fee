package scheduling

import android.content.Context
import androidx.work.Data
import io.drarenor.capsule.workers.DownloadPurgeWorker
import io.drarenor.capsule.workers.SubscriptionsWorker
import work.ExpeditedPolicy
import work.UniqueWorkPolicy
import work.WorkQueue
import work.WorkerRequest

class WorkScheduler(private val context: Context) {

    /**
     * Enqueues the subscription sync and download purge workers, replacing any pending ones.
     * [forceRun] is handed to the sync worker as its "silent" input.
     */
    fun scheduleSync(forceRun: Boolean) {
        // This is the request builder, and "silent" carries forceRun to the worker.
        val constraints = WorkerRequest.Builder(SubscriptionsWorker::class.java)
            .setInputData(Data
                .Builder()
                .putBoolean("silent", forceRun)
                .build())

        val subsWorker = constraints
            .setExpedited(ExpeditedPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .addTag(subscriptionsTag)
            .build()

        // Enqueuing under the fixed subscriptionsTag name with REPLACE keeps repeated calls from
        // adding another sync.
        WorkQueue.getInstance(context)
            .beginUniqueWork(
                subscriptionsTag,
                UniqueWorkPolicy.REPLACE,
                subsWorker
            )
            .enqueue()

        val purgeWorker = WorkerRequest.Builder(DownloadPurgeWorker::class.java)
            .setExpedited(ExpeditedPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .addTag(purgeTag)
            .build()

        // Purge is its own unique work under its own name, so it is enqueued whatever happens to
        // the sync.
        WorkQueue.getInstance(context)
            .beginUniqueWork(
                purgeTag,
                UniqueWorkPolicy.REPLACE,
                purgeWorker
            )
            .enqueue()
    }
}
