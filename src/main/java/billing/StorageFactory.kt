package billing

import android.content.Context

object StorageFactory {
    /** The in-app product ids are not in the code; this is the one the app's own screens need. */
    private val skus = listOf("capsule_supporter")

    fun create(context: Context) = BillingManager(context, skus)
}
