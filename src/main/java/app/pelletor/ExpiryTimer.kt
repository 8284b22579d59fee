/*
 * Keeps a persisted expiry timestamp in SettingsStore.globalSleepTime and streams the milliseconds
 * left until it. An atomic flag gates the stream: init sets it from the stored time, updateExpiry
 * stores a new time and raises it, and markInactive clears both the flag and the stored time.
 */
package app.pelletor

import app.prefs.SettingsStore
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** RxJava-only timer: emits remaining millis every 500ms while "active". */
class ExpiryTimer(
    settingPrefrences: SettingsStore
) {
    private val settingsPreferences: SettingsStore = settingPrefrences
    private val activeFlag = AtomicBoolean(false) // set while an expiry time is pending

    init {
        // A stored time equal to the current moment still counts as pending.
        if (settingPrefrences.globalSleepTime >= System.currentTimeMillis()) {
            activeFlag.set(true)
        } else {
            activeFlag.set(false)
        }
    }

    fun markInactive() {
        activeFlag.set(false)
        settingsPreferences.globalSleepTime = -1L
    }

    fun markActive() {
        activeFlag.set(true)
    }

    fun observeExpiry(): Flowable<Long> {
        return Flowable.interval(500L, TimeUnit.MILLISECONDS)
            .filter() {  activeFlag.get() }
            .onBackpressureLatest()
            .map { (getExpiryTime()) - System.currentTimeMillis() }
            .doAfterNext { if (it < -1000) markInactive() }
    }

    fun setExpiryIfNotEarlier(newTimeMs: Long) {
        // After markInactive the stored time is -1, so any non-negative time passes this check.
        if (newTimeMs < getExpiryTime()) return
        updateExpiry(newTimeMs)
    }

    fun setExpiryIfInFuture(newTimeMs: Long) {
        // Only strictly future times are stored; a time equal to now is ignored.
        if (newTimeMs <= System.currentTimeMillis()) return
        updateExpiry(newTimeMs)

    }

    fun updateExpiry(newTime: Long) {
        settingsPreferences.globalSleepTime = newTime
        markActive()
    }

    fun getExpiryTime(): Long = settingsPreferences.globalSleepTime

}
