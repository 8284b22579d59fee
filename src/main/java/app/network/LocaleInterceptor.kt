/*
 * Adds a country query parameter and an auth header to every request in the OkHttp chain, taking
 * the country from the resolver's setting or, for LOCALE, from the device configuration.
 */
package app.network

import android.content.res.Configuration
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class LocaleInterceptor(
    private val configuration: Configuration,
    private val localeResolver: LocaleResolver
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val country = countryCode()
        // addQueryParameter appends, so a URL that already has country ends up with two.
        val newUrl = original.url
            .newBuilder()
            .addQueryParameter("country", country)
            .build()
        val request = original.newBuilder()
            .url(newUrl)
            .header("Capsule-X-Auth", "AUTH_TOKEN_PLACEHOLDER")
            .build()
        return chain.proceed(request)
    }

    // "LOCALE" means the country is taken from the device configuration.
    private fun countryCode(): String {
        val mode = localeResolver.getLocale()
        if (mode == "LOCALE") {
            // A locale without a region gives an empty string, not gb; the fallback covers only a
            // null first locale.
            return configuration.locales[0]?.country?.lowercase(Locale.UK) ?: "gb"
        }
        // Locale.UK keeps lowercasing independent of the device language, so a setting of US sends
        // country=us.
        return mode.lowercase(Locale.UK)
    }
}
