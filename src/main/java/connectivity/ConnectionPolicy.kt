package connectivity

import android.content.Context
import android.net.ConnectivityManager

object ConnectionPolicy {

    /**
     * True when the active network is metered (cellular), false on unmetered networks such as wifi.
     */
    fun isMetered(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.isActiveNetworkMetered
    }
}
