/*
 * Creates UiPreferences over a private SharedPreferences file with a fixed name. Each call returns
 * a new wrapper, and settingsPreferences is only held.
 */
package app.prefs

import android.app.Application
import android.content.Context

class UiPreferencesProvider(private val application: Application, val settingsPreferences: SettingsStore) {

    fun createUiPreferences(): UiPreferences {
        val sharedPreferences = application.getSharedPreferences("studio.goodegg.capsule.UI_PREFERENCES", Context.MODE_PRIVATE)
        return UiPreferences(sharedPreferences)
    }
}
