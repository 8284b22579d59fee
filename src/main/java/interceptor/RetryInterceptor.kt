package interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tries a request again after a connection failure or a server error, up to [MAX_ATTEMPTS] times
 * in all.
 */
class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 1
        while (true) {
            val response = try {
                chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt >= MAX_ATTEMPTS) throw e
                attempt++
                continue
            }
            if (response.code < 500 || attempt >= MAX_ATTEMPTS) return response
            response.close()
            attempt++
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 3
    }
}
