/*
 * Gives the Cast framework its options: a fixed receiver application id. Returning null means
 * there are no additional session providers.
 */
package io.drarenor.capsule.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context?): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context?): Nothing? {
        return null
    }
}
