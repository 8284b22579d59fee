/*
 * Contract the settings screen calls: three option reads and their setters, six actions that each
 * open a screen and return a Disposable, theme choice and a purchase message.
 */
package app.settings

import io.reactivex.disposables.Disposable

/** The settings screen's options and actions (SettingsInteractor). */
interface SettingsUseCase {
    /**
     * Until this is subscribed, isNotificationsEnabled treats every subscription as notifying.
     */
    fun observe(): Disposable
    fun isOptionEnabled(): Boolean
    fun isFlagEnabled(): Boolean
    fun isNotificationsEnabled(): Boolean
    fun toggleOptionA(): Disposable
    fun toggleOptionB(): Disposable
    fun toggleOptionC(): Disposable
    fun toggleOptionD(): Disposable
    fun toggleOptionE(): Disposable
    fun toggleOptionF(): Disposable
    fun setOptionA(enable: Boolean)
    fun setOptionB(enable: Boolean)
    fun setOptionC(enable: Boolean)
    fun selectTheme(index: Int)
    fun showPurchased()
}
