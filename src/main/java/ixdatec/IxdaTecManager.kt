package ixdatec

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.collection.ArrayMap
import app.capsule.theme.ThemeStyle
import app.theme.ThemeHelper
import java.util.WeakHashMap

/**
 * Keeps the app's dress codes (themes) and the user's choice of one: a saved dress code, or
 * "auto", which follows the system night mode (see ThemeHelper).
 */
object IxdaTecManager {
    private const val PREFERENCES_NAME = "io.drarenor.ixdatec"
    private const val SAVED_KEY = "io.drarenor.ixdatec.saved"
    private const val AUTO_KEY = "io.drarenor.ixdatec.auto"
    private const val MODE_KEY = "io.drarenor.ixdatec.mode"

    /** The dress codes by key, in the order given to [setUp]. */
    val availableDressCodes = ArrayMap<String, IxdaTec>()

    lateinit var preferences: SharedPreferences
        private set

    // The style each live activity was given, so a theme is known to be set on it.
    private val appliedThemes = WeakHashMap<Activity, Int>()

    fun setUp(application: Application, vararg dressCodes: IxdaTec) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        availableDressCodes.clear()
        dressCodes.forEach { availableDressCodes[it.key] = it }
    }

    /** Key of the dress code the user picked by hand; empty when none was picked. */
    val savedKey: String
        get() = preferences.getString(SAVED_KEY, "") ?: ""

    fun saveIxdaTec(key: String) {
        preferences.edit().putString(SAVED_KEY, key).apply()
    }

    /** The saved dress code's style (the first dress code's when none was picked). */
    fun getSavedIxdaTec(activity: Activity): Int = ThemeHelper.getSavedIxdaTec()

    fun selectedThemeId(activity: Activity): Int = getSavedIxdaTec(activity)

    fun isAutoEnabled(activity: Activity): Boolean = preferences.getBoolean(AUTO_KEY, true)

    fun setAutoEnabled(activity: Activity, enabled: Boolean) {
        preferences.edit().putBoolean(AUTO_KEY, enabled).apply()
    }

    fun isAutoSelected(activity: Activity): Boolean = isAutoEnabled(activity)

    /** The chosen mode, 0 light or 1 dark; without a choice, the system's night mode. */
    fun getCurrentMode(activity: Activity): Int {
        val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return preferences.getInt(MODE_KEY, if (night == Configuration.UI_MODE_NIGHT_YES) 1 else 0)
    }

    /** Chooses light (0) or dark (1) by hand: the preferred dress code of that mode is saved. */
    fun setMode(activity: Activity, mode: Int) {
        preferences.edit().putInt(MODE_KEY, mode).apply()
        val themeId = when (mode) {
            0 -> ThemeHelper.getLightThemePreference()
            1 -> ThemeHelper.getDarkThemePreference()
            else -> return
        }
        availableDressCodes.values.firstOrNull { it.themeId == themeId }?.let { saveIxdaTec(it.key) }
    }

    fun applyToActivity(activity: Activity, themeResId: Int) {
        activity.setTheme(themeResId)
        appliedThemes[activity] = themeResId
    }

    fun isIxdaTecSet(activity: Activity): Boolean = appliedThemes.containsKey(activity)

    /** Gives the activity its dress code; call before super.onCreate. */
    fun applyTheme(activity: Activity) {
        ThemeHelper.applyIxdaTec(activity, isAutoEnabled(activity))
    }

    /** The Compose colour scheme of the dress code the activity shows. */
    fun themeFor(activity: Activity): ThemeStyle {
        val themeId = appliedThemes[activity]
            ?: if (isAutoEnabled(activity)) ThemeHelper.getIxdaTec(activity) else getSavedIxdaTec(activity)
        val key = availableDressCodes.values.firstOrNull { it.themeId == themeId }?.key
        return when (key) {
            "dark-haiku" -> ThemeStyle.Default
            "lantern" -> ThemeStyle.Secondary
            "neon" -> ThemeStyle.Tertiary
            "backpack" -> ThemeStyle.Dark
            "pagoda" -> ThemeStyle.Outline
            "midnight" -> ThemeStyle.Success
            "midnight-amoled" -> ThemeStyle.SuccessVariant
            "bumblebee" -> ThemeStyle.Warning
            "haiku" -> ThemeStyle.Disabled
            "icecap" -> ThemeStyle.Disabled
            "tofu" -> ThemeStyle.Ghost
            "tinted-tofu" -> ThemeStyle.Link
            else -> ThemeStyle.Default
        }
    }
}
