/*
 * Adds a fixed Capsule-X-Auth header to every outgoing OkHttp request before passing it down the
 * chain.
 */
package app.auth

import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("Capsule-X-Auth", "AUTH_TOKEN_PLACEHOLDER")
                .build()
        )
    }
}
