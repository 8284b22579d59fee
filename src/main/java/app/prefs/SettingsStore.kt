/*
 * Persists app settings as typed values in one SharedPreferences file and exposes some of them as
 * RxJava streams. Each property getter reads its key on every access with a fixed default, so
 * nothing is cached here and the last write from any holder of the same preferences is what
 * callers see. Most setters go through putPreference, which queues an asynchronous apply; the
 * float speed and the crash text write directly instead. Each observable emits the current value
 * on subscribe, then re-reads and emits whenever a change listener reports its key, and
 * unregisters that listener when the subscriber disposes.
 */
package app.prefs

import android.content.SharedPreferences
import app.network.LocaleResolver
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Being open, with an open setLocale, lets subclasses change how the locale is written while
 * getLocale, which satisfies LocaleResolver, still reads the stored key.
 */
open class SettingsStore(private val preferences: SharedPreferences) : LocaleResolver {

    /**
     * Returns the very instance this store wraps, so edits made through it reach the same keys the
     * properties below read and fire the same change listeners the observables rely on.
     */
    val packageManager: SharedPreferences
        get() = this.preferences

    /**
     * Falls back to the literal default both when the key is absent and when a null string was
     * stored, so callers never receive null.
     */
    override fun getLocale(): String {
        return this.preferences.getString(PREF_LOCALE, "LOCALE") ?: "LOCALE"
    }

    /**
     * apply() updates the in-memory values at once and writes to disk later; subscribers of
     * localeObservable are notified of the change.
     */
    open fun setLocale(value: String) {
        this.preferences.edit().putString(PREF_LOCALE, value).apply()
    }

    /**
     * -1 means no value has ever been stored.
     */
    var backgroundSyncUpdate: Long
        get() = this.preferences.getLong(PREF_BACKGROUND_SYNC_UPDATE, -1L)
        set(value) = putPreference(PREF_BACKGROUND_SYNC_UPDATE, value)

    /**
     * Defaults to true, unlike most flags here, so this setting is on until it is turned off.
     */
    var isNewEpisodes: Boolean
        get() = this.preferences.getBoolean(PREF_NEW_EPISODES, true)
        set(value) = putPreference(PREF_NEW_EPISODES, value)

    var globalPlayerSpeed: Float
        get() = this.preferences.getFloat(PREF_GLOBAL_PLAYER_SPEED, 1f)
        set(value) {
            // putPreference has no Float branch, so a float passed to it would be dropped; this
            // setter therefore writes through the editor itself.
            this.preferences.edit().putFloat(PREF_GLOBAL_PLAYER_SPEED, value).apply()
        }

    var isRadioPreview: Boolean
        get() = this.preferences.getBoolean(PREF_RADIO_PREVIEW, false)
        set(value) = putPreference(PREF_RADIO_PREVIEW, value)

    var isNotificationsPermission: Boolean
        get() = this.preferences.getBoolean(PREF_NOTIFICATIONS_PERMISSION, false)
        set(value) = putPreference(PREF_NOTIFICATIONS_PERMISSION, value)

    /**
     * Shares its key with isShowProControls and setShowProControls, so all three read and write
     * one value, and proControlsObservable emits for writes from any of them.
     */
    var isProControlsVisible: Boolean
        get() = this.preferences.getBoolean(PREF_SHOW_PRO_CONTROLS, false)
        set(value) = putPreference(PREF_SHOW_PRO_CONTROLS, value)

    /**
     * @return if the pro controls should be visible
     */
    // Pro Controls
    val isShowProControls: Boolean
        get() = this.preferences.getBoolean(PREF_SHOW_PRO_CONTROLS, false)

    fun setShowProControls(show: Boolean) {
        this.preferences.edit().putBoolean(PREF_SHOW_PRO_CONTROLS, show).apply()
    }

    var isTshirts: Boolean
        get() = this.preferences.getBoolean(TSHIRTS, false)
        set(value) = putPreference(TSHIRTS, value)

    /**
     * -1 is returned when no sleep time was ever stored.
     */
    var globalSleepTime: Long
        get() = this.preferences.getLong(PREF_GLOBAL_PLAYER_SLEEP_TIME, -1L)
        set(value) = putPreference(PREF_GLOBAL_PLAYER_SLEEP_TIME, value)

    var isSyncInProgress: Boolean
        get() = this.preferences.getBoolean(PREF_SYNC_IN_PROGRESS, false)
        set(value) = putPreference(PREF_SYNC_IN_PROGRESS, value)

    /**
     * Get if to automatically trim silence from media.
     *
     * @return true if to trim, false otherwise.
     */
    var isGlobalPlayerTrimSilence: Boolean
        get() = this.preferences.getBoolean(PREF_GLOBAL_PLAYER_TRIM_SILENCE, false)
        set(value) = putPreference(PREF_GLOBAL_PLAYER_TRIM_SILENCE, value)

    var isGlobalVolumeBoost: Boolean
        get() = this.preferences.getBoolean(PREF_GLOBAL_VOLUME_BOOST, false)
        set(value) = putPreference(PREF_GLOBAL_VOLUME_BOOST, value)

    var isCrossSync: Boolean
        get() = this.preferences.getBoolean(PREF_CROSS_SYNC, false)
        set(value) = putPreference(PREF_CROSS_SYNC, value)

    /**
     * Defaults to true, while isCrossSync defaults to false.
     */
    var isCrossSyncOnBoard: Boolean
        get() = this.preferences.getBoolean(PREF_CROSS_SYNC_ON_BOARD, true)
        set(value) = putPreference(PREF_CROSS_SYNC_ON_BOARD, value)

    /**
     * The amount of time that the player should wait before it marks
     * something as complete, in milliseconds.
     *
     * @return The current threshold.
     */
    var globalPlayerComplete: Long
        get() = this.preferences.getLong(PREF_GLOBAL_PLAYER_COMPLETE, TimeUnit.MINUTES.toMillis(1))
        set(value) = putPreference(PREF_GLOBAL_PLAYER_COMPLETE, value)

    var lastCrash: String
        get() = this.preferences.getString(PREF_LAST_CRASH, "")!!
        set(value) {
            // Keeps at most the first 1000 characters: a 2500-character value is stored as
            // characters 0 to 999, a 40-character one is stored whole, and an empty string stays
            // empty.
            val trim = value.substring(0, 1000.coerceAtMost(value.length))
            // commit() writes synchronously and blocks until the file is saved, unlike the apply()
            // used by the other setters.
            this.preferences.edit().putString(PREF_LAST_CRASH, trim).commit()
        }

    var isAllowCellularDownload: Boolean
        get() = this.preferences.getBoolean(PREF_ALLOW_CELLULAR_DOWNLOAD, false)
        set(value) = putPreference(PREF_ALLOW_CELLULAR_DOWNLOAD, value)

    /**
     * Defaults to true, so background sync is on until disabled.
     */
    var isBackgroundSync: Boolean
        get() = this.preferences.getBoolean(PREF_BACKGROUND_SYNC, true)
        set(value) = putPreference(PREF_BACKGROUND_SYNC, value)

    /**
     * The getter builds a new Observable on each access, and each subscription registers its own
     * listener; the first onNext delivers the current value before any change is seen.
     */
    val localeObservable: Observable<String>
        get() = Observable.create { emitter ->
            emitter.onNext(getLocale())

            // The listener ignores the preferences argument and re-reads through getLocale, so
            // emitted values get the same default handling; a null key matches no constant and
            // emits nothing.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_LOCALE)
                    emitter.onNext(getLocale())
            }
            // The cleanup is set before registering, so the listener is removed by the lambda
            // passed to setCancellable.
            emitter.setCancellable { this.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            // The cancellable lambda keeps a reference to the listener for as long as the
            // subscription lives, which matters because SharedPreferences holds its listeners only
            // weakly.
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    /**
     * Emits 60000 first when nothing is stored, since the default is one minute in milliseconds,
     * then each new threshold written under its key.
     */
    val playerCompleteObservable: Observable<Long>
        get() = Observable.create { emitter ->
            emitter.onNext(globalPlayerComplete)

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_GLOBAL_PLAYER_COMPLETE)
                    emitter.onNext(globalPlayerComplete)
            }
            emitter.setCancellable { this.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    /**
     * Emits for changes made through isProControlsVisible or setShowProControls alike, since both
     * use the same key.
     */
    val proControlsObservable: Observable<Boolean>
        get() = Observable.create { emitter ->
            emitter.onNext(isProControlsVisible)

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_SHOW_PRO_CONTROLS)
                    emitter.onNext(isProControlsVisible)
            }
            emitter.setCancellable {
                this.preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    val radioPreviewObservable: Observable<Boolean>
        get() = Observable.create { emitter ->
            emitter.onNext(isRadioPreview)

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_RADIO_PREVIEW)
                    emitter.onNext(isRadioPreview)
            }
            emitter.setCancellable { this.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    val syncInProgressObservable: Observable<Boolean>
        get() = Observable.create { emitter ->
            emitter.onNext(isSyncInProgress)

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_SYNC_IN_PROGRESS)
                    emitter.onNext(isSyncInProgress)
            }
            emitter.setCancellable { this.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    val trimSilenceObservable: Observable<Boolean>
        get() = Observable.create { emitter ->
            emitter.onNext(isGlobalPlayerTrimSilence)

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_GLOBAL_PLAYER_TRIM_SILENCE)
                    emitter.onNext(isGlobalPlayerTrimSilence)
            }
            emitter.setCancellable { this.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    val volumeBoostObservable: Observable<Boolean>
        get() = Observable.create { emitter ->
            emitter.onNext(isGlobalVolumeBoost)

            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreference, key ->
                if (key == PREF_GLOBAL_VOLUME_BOOST)
                    emitter.onNext(isGlobalVolumeBoost)
            }
            emitter.setCancellable { this.preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            this.preferences.registerOnSharedPreferenceChangeListener(listener)
        }

    /**
     * Only Boolean, Long and String are written; any other type, including a Kotlin Int, which
     * boxes to Integer rather than Long, matches no branch and is silently dropped without an
     * apply.
     */
    fun putPreference(key: String, value: Any) {
        // The editor is created before the type checks, so an unmatched value leaves an editor
        // that is never applied and nothing changes.
        val editor = this.preferences.edit()
        if (value is Boolean) {
            editor.putBoolean(key, value).apply()
        } else if (value is Long) {
            editor.putLong(key, value).apply()
        } else if (value is String) {
            editor.putString(key, value).apply()
        }
    }

    /**
     * These key strings are what is stored on the device; renaming one makes its getter fall back
     * to the default, because values written under the old key are no longer read.
     */
    companion object {

        private const val PREF_LOCALE = "studio.goodegg.capsule.LOCALE"
        private const val PREF_BACKGROUND_SYNC_UPDATE = "studio.goodegg.capsule.BACKGROUND_SYNC_UPDATE"
        private const val PREF_NEW_EPISODES = "studio.goodegg.capsule.NEW_EPISODES"
        private const val PREF_GLOBAL_PLAYER_SPEED = "studio.goodegg.capsule.GLOBAL_PLAYER_SPEED"
        private const val PREF_RADIO_PREVIEW = "studio.goodegg.capsule.RADIO_PREVIEW"
        private const val PREF_NOTIFICATIONS_PERMISSION = "studio.goodegg.capsule.NOTIFICATIONS_PERMISSION"
        private const val PREF_SHOW_PRO_CONTROLS = "studio.goodegg.capsule.SHOW_PRO_CONTROLS"
        private const val PREF_SYNC_IN_PROGRESS = "studio.goodegg.capsule.SYNC_IN_PROGRESS"
        private const val PREF_GLOBAL_PLAYER_SLEEP_TIME = "studio.goodegg.capsule.GLOBAL_SLEEP_TIME"
        private const val PREF_GLOBAL_PLAYER_TRIM_SILENCE = "studio.goodegg.capsule.GLOBAL_PLAYER_TRIM_SILENCE"
        private const val PREF_GLOBAL_VOLUME_BOOST = "studio.goodegg.capsule.GLOBAL_VOLUME_BOOST"
        private const val PREF_GLOBAL_PLAYER_COMPLETE = "studio.goodegg.capsule.GLOBAL_PLAYER_COMPLETE"
        private const val TSHIRTS = "capsule.io.tshirts"
        private const val PREF_LAST_CRASH = "studio.goodegg.capsule.LAST_CRASH"
        private const val PREF_ALLOW_CELLULAR_DOWNLOAD = "studio.goodegg.capsule.ALLOW_CELLULAR_DOWNLOAD"
        private const val PREF_BACKGROUND_SYNC = "studio.goodegg.capsule.BACKGROUND_SYNC"

        //prefs for cross sync
        private const val PREF_CROSS_SYNC = "studio.goodegg.capsule.CROSS_SYNC"
        private const val PREF_CROSS_SYNC_ON_BOARD = "studio.goodegg.capsule.CROSS_SYNC_ON_BOARD"
    }
}
