/*
 * Schedules two independent one-time jobs, subscription sync and download purge. Each is unique
 * work named after its tag, so a new call replaces any run of that name that is still pending or
 * running. The two chains are not ordered against each other.
 */
package scheduling

import android.content.Context
import androidx.work.Data
import io.drarenor.capsule.workers.DownloadPurgeWorker
import io.drarenor.capsule.workers.SubscriptionsWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

class WorkScheduler(private val context: Context) {

    /**
     * Enqueues the subscription sync and download purge workers, replacing any pending ones.
     * [forceRun] is handed to the sync worker as its "silent" input.
     */
    fun scheduleSync(forceRun: Boolean) {
        // Builder that carries forceRun under the "silent" key of the input data.
        val constraints = OneTimeWorkRequest.Builder(SubscriptionsWorker::class.java)
            .setInputData(Data
                .Builder()
                .putBoolean("silent", forceRun)
                .build())

        // Asks for expedited execution, but falls back to ordinary work when the app's expedited
        // quota is used up.
        val subsWorker = constraints
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .addTag(subscriptionsTag)
            .build()

        WorkManager.getInstance(context)
            .beginUniqueWork(
                subscriptionsTag,
                ExistingWorkPolicy.REPLACE,
                subsWorker
            )
            .enqueue()

        val purgeWorker = OneTimeWorkRequest.Builder(DownloadPurgeWorker::class.java)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .addTag(purgeTag)
            .build()

        WorkManager.getInstance(context)
            .beginUniqueWork(
                purgeTag,
                ExistingWorkPolicy.REPLACE,
                purgeWorker
            )
            .enqueue()
    }
}
