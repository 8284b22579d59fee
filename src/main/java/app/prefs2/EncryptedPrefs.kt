/*
 * Holds an encrypted preference file opened once at construction and runs string get, put and
 * clear on the IO dispatcher; if both open attempts fail, prefs is null and every call does
 * nothing.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EncryptedPrefs(
    context: Context,
    fileName: String
) {

    // On failure the stored file is wiped and opening is retried once
    private val prefs: SharedPreferences? = runCatching {
        SecurePrefsFactory.openSecurePrefs(context, fileName)
    }.getOrElse {
        SecurePrefsFactory.deleteSharedPrefs(context, fileName)
        runCatching {
            SecurePrefsFactory.openSecurePrefs(context, fileName)
        }.getOrNull()
    }

    suspend fun getValue(key: String) = withContext(Dispatchers.IO) {
        prefs?.getString(key, null)
    }

    suspend fun putValue(key: String, value: String) = withContext(Dispatchers.IO) {
        // apply updates memory at once and writes to disk in the background.
        prefs?.edit()?.putString(key, value)?.apply()
    }

    suspend fun clear() = withContext(Dispatchers.IO) {
        prefs?.edit()?.clear()?.apply()
    }
}
