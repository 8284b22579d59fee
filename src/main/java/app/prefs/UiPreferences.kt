/*
 * Stores an integer count under a given key in SharedPreferences, with 100 as the value when the
 * key is absent. It can also observe that key as an Observable that emits on every change.
 */
package app.prefs

import android.content.SharedPreferences
import io.reactivex.Observable

class UiPreferences(private val preferences: SharedPreferences) {

    fun getSubscriptionCount(key: String): Int = preferences.getInt(key, 100)
    fun setSubscriptionCount(key: String, count: Int) {
        preferences.edit().putInt(key, count).apply()
    }
    /**
     * The Observable emits the current value on subscribe, and then again whenever the listener
     * reports a change to this key.
     */
    fun observeSubscriptions(subscriptionsKey: String): Observable<Int> = Observable.create {
            it.onNext(getSubscriptionCount(subscriptionsKey))
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == subscriptionsKey) {
                    it.onNext(getSubscriptionCount(subscriptionsKey))
                }
            }
            // Disposing the Observable unregisters the listener.
            it.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
            preferences.registerOnSharedPreferenceChangeListener(listener)
        }
}
