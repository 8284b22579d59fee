/*
 * Opens encrypted preferences under an AES-256-GCM master key and can remove a preference file by
 * name. EncryptedPrefs calls deleteSharedPrefs after a failed open and then opens again, so a file
 * that cannot be read is recreated.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File

object SecurePrefsFactory {

    fun openSecurePrefs(context: Context, name: String): SharedPreferences {
        return createEncryptedPrefs(context, name)
    }

    fun deleteSharedPrefs(context: Context, name: String) {
        val dir = File(context.filesDir.parent + "/shared_prefs/")
        dir.list()?.forEachIndexed { _, s ->
            val slug = s.replace(".xml", "")
            if ( name.equals(slug, ignoreCase = true)) {
                // Clearing through getSharedPreferences with commit before deleting the file also
                // empties the in-memory copy for that name.
                context.getSharedPreferences(slug, Context.MODE_PRIVATE).edit().clear().commit()
                File(dir, s).delete()
            }
        }
    }

    private fun createEncryptedPrefs(context: Context, name: String): SharedPreferences {
        val mainKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return EncryptedSharedPreferences.create(
            context,
            name,
            mainKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
