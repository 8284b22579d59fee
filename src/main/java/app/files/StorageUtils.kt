/*
 * Holds a storage directory that must be assigned before it is first read, one lazily built Moshi
 * instance shared for JSON adapters, and a UTF-8 URL encoder that logs and returns null on
 * failure.
 */
package app.files

import android.util.Log
import java.io.File
import java.net.URLEncoder
import com.squareup.moshi.Moshi

object StorageUtils {
    lateinit var filePath: File

    private val clientLazy: Lazy<Moshi> = lazy { Moshi.Builder().build() }
    val client: Moshi
        get() = clientLazy.value

    fun urlEncode(value: String?): String? {
        return runCatching {
            URLEncoder.encode(value, "UTF-8")
        }.onFailure {
            Log.d("[UrlEncode]", "Unable to encode url $value")
        }.getOrNull()
    }
}
