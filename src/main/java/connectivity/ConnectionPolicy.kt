package connectivity

import android.content.Context
import android.net.ConnectivityManager

/**
 * The one metered-network check: true when the active network is metered (e.g. cellular), where
 * downloads wait unless cellular downloads are allowed.
 */
object ConnectionPolicy {

    fun isMetered(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered
}
