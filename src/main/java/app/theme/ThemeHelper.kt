/*
 * Chooses theme resource ids from IxdaTecManager's dress codes and applies them to an activity.
 * The dark and light choices are stored as separate ints in IxdaTecManager.preferences. If no
 * choice is stored, the first dress code with mode 1 or mode 0 is used instead. The system
 * night-mode bit picks between the dark and light choice. The setters store the id first, then
 * re-apply the theme.
 */
package app.theme

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources

import ixdatec.IxdaTecManager

object ThemeHelper {
    private const val DARK_THEME_PREF_KEY = "io.drarenor.ixdatec.darktheme"
    private const val LIGHT_THEME_PREF_KEY = "io.drarenor.ixdatec.lighttheme"

    fun getIxdaTec(activity: Activity): Int {
        return getIxdaTecForUiMode(activity.resources)
    }

    /**
     * If savedKey has no entry, this falls back to the first dress code, so the collection must
     * not be empty.
     */
    fun getSavedIxdaTec(): Int {
        return IxdaTecManager.availableDressCodes[IxdaTecManager.savedKey]?.themeId
            ?: IxdaTecManager.availableDressCodes.valueAt(0).themeId
    }

    fun getIxdaTecForUiMode(resources: Resources): Int {
        // Masking keeps only the night bits: NIGHT_NO gives the light choice and NIGHT_YES gives
        // the dark one. UNDEFINED falls through to the first dress code.
        return when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> getLightThemePreference()
            Configuration.UI_MODE_NIGHT_YES -> getDarkThemePreference()
            else -> IxdaTecManager.availableDressCodes.valueAt(0).themeId
        }
    }

    fun getDarkThemePreference(): Int {
        // A default of -1 marks an unset key, so a stored -1 also counts as unset. If no dress
        // code has mode 1, first throws NoSuchElementException.
        var id = IxdaTecManager.preferences.getInt(DARK_THEME_PREF_KEY, -1)
        if (id == -1) {
            // Nothing saved yet: fall back to the first dress code of mode 1 (dark)
            id = IxdaTecManager.availableDressCodes.values.first { it.mode == 1 }.themeId
        }
        return id
    }

    fun getLightThemePreference(): Int {
        // -1 means unset here too. If no dress code has mode 0, first throws.
        var id = IxdaTecManager.preferences.getInt(LIGHT_THEME_PREF_KEY, -1)
        if (id == -1) {
            // Nothing saved yet: fall back to the first dress code of mode 0 (light)
            id = IxdaTecManager.availableDressCodes.values.first { it.mode == 0 }.themeId
        }
        return id
    }

    /**
     * Passing true follows the system night mode. Passing false uses savedKey's theme and ignores
     * both stored dark and light choices.
     */
    fun applyIxdaTec(activity: Activity, applyNightTheme: Boolean) {
        IxdaTecManager.applyToActivity(
            activity,
            if (applyNightTheme) getIxdaTec(activity) else getSavedIxdaTec()
        )
    }

    fun setDarkThemePreference(id: Int) {
        IxdaTecManager.preferences.edit().putInt(DARK_THEME_PREF_KEY, id).apply()
    }

    fun setDarkTheme(activity: Activity, id: Int) {
        // Store before applying so applyIxdaTec reads the new id. The theme is only re-applied
        // when the activity already has a dress code set.
        setDarkThemePreference(id)
        // The second argument repeats the check, so when it again reports true, the theme follows
        // the system night mode.
        if (IxdaTecManager.isIxdaTecSet(activity)) applyIxdaTec(
            activity,
            IxdaTecManager.isIxdaTecSet(activity)
        )
    }

    fun setLightTheme(activity: Activity, id: Int) {
        // Stores the light id before re-applying, the same way setDarkTheme does for the dark id.
        setLightThemePreference(id)
        if (IxdaTecManager.isIxdaTecSet(activity)) applyIxdaTec(
            activity,
            IxdaTecManager.isIxdaTecSet(activity)
        )
    }

    /**
     * Only writes the id, without re-applying the theme.
     */
    fun setLightThemePreference(id: Int) {
        IxdaTecManager.preferences.edit().putInt(LIGHT_THEME_PREF_KEY, id).apply()
    }
}
