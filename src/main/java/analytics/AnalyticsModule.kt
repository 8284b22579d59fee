package analytics

import android.app.Application
import android.util.Log
import metrics.Event
import metrics.Metrics

class AnalyticsModule(private val application: Application) {

    /**
     * Each call builds a reporter that writes the tracked events to the log under the app's package.
     */
    fun provideMetrics(): Metrics = object : Metrics {
        override fun track(event: Event) {
            Log.d(application.packageName, "track $event")
        }
    }
}
