package app.files

import android.util.Log
import java.io.File
import java.net.URLEncoder
import v4.r_2

object StorageUtils {
    /**
     * Must be assigned before its first read.
     */
    lateinit var filePath: File

    private val clientLazy: Lazy<r_2> = lazy { r_2.b_2().d() }
    val client: r_2
        get() = clientLazy.value

    /**
     * Returns null instead of throwing when encoding fails.
     */
    fun urlEncode(value: String?): String? {
        return runCatching {
            URLEncoder.encode(value, "UTF-8")
        }.onFailure {
            Log.d("[UrlEncode]", "Unable to encode url $value")
        }.getOrNull()
    }
}
