/*
 * Sets up WorkManager with debug-level logging as an App Startup step that runs after
 * MainInitialiser, then schedules PeriodicScheduledWorker every two hours whenever a network
 * connection is available. Each work name and tag ends with the lowercased build type, so debug
 * and release builds keep separate schedules. Two older unique names are cancelled before the
 * current one is enqueued. The KEEP policy means an already scheduled request survives each app
 * start.
 */
package io.drarenor.capsule.startup.initialisers

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import io.drarenor.capsule.workers.PeriodicScheduledWorker
import studio.goodegg.capsule.BuildConfig
import java.util.Locale
import java.util.concurrent.TimeUnit

class WorkManagerInitialiser : Initializer<WorkManager> {
    override fun create(context: Context): WorkManager {
        // The tag ends with the build type, so a build type of "release" gives the tag
        // "periodic_worker_tag_release".
        val periodicWorkRequest: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(PeriodicScheduledWorker::class.java, 2, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(false)
                        .build()
                )
                .addTag("periodic_worker_tag_${BuildConfig.BUILD_TYPE.lowercase(Locale.ENGLISH)}")
                .build()

        // Initialisation has to happen before the getInstance call below, which returns the
        // instance configured here.
        WorkManager.initialize(
            context,
            Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .build()
        )

        return WorkManager
            .getInstance(
                context
            ).apply {
                // Both earlier unique names are cancelled so that only the "periodic_worker_new_"
                // schedule stays active.
                this.cancelUniqueWork("periodic_${BuildConfig.BUILD_TYPE.lowercase(Locale.ENGLISH)}")
                this.cancelUniqueWork("periodic_worker_name_${BuildConfig.BUILD_TYPE.lowercase(Locale.ENGLISH)}")
                // KEEP leaves an existing request with this name untouched, so relaunching the app
                // does not reset the two-hour cadence.
                this.enqueueUniquePeriodicWork(
                    "periodic_worker_new_${BuildConfig.BUILD_TYPE.lowercase(Locale.ENGLISH)}",
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicWorkRequest
                )
            }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        MainInitialiser::class.java
    )
}
