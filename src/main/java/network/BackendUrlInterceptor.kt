package network

import android.content.Context
import app.prefs.SettingsStore
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request to the backend URL setting (BACKEND_URL in the settings preferences, for
 * example "http://<host>:<port>/"), keeping its path and query; with no setting the request goes
 * to the host it names. Read on every request, so a change applies to the next call.
 */
class BackendUrlInterceptor(private val settings: SettingsStore) : Interceptor {

    /** For the clients built outside the graph (images, media): reads the same settings preferences. */
    constructor(context: Context) : this(SettingsStore(
        context.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", Context.MODE_PRIVATE)))

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val backend = settings.packageManager.getString(BACKEND_URL, null)?.toHttpUrlOrNull()
            ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(backend.scheme)
            .host(backend.host)
            .port(backend.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val BACKEND_URL = "studio.goodegg.capsule.BACKEND_URL"
    }
}
