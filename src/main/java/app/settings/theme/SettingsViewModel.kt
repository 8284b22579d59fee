/*
 * Drives a settings screen through a fixed sequence of states: each dispatchState call moves
 * InitialState to a theme list, then the list to ThemeAppliedState, then that to DismissedState.
 */
package app.settings.theme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefs.SettingsStore
import io.drarenor.capsule.startup.initialisers.IxdaTecInitialiser

class SettingsViewModel(settingsPreferences: SettingsStore) : ViewModel() {

    val state = MutableLiveData<SettingsState>(InitialState)

    init {
        // Set once, on construction, before any state change.
        settingsPreferences.isTshirts = true
    }

    private fun dismiss() {
        state.value = DismissedState
    }

    private fun loadThemes() {
        // Keep only the themes whose flag is not set
        val validThemes = IxdaTecInitialiser.themes.filter { !it.first }
        state.value = ThemeListState(validThemes)
    }

    private fun markApplied() {
        state.value = ThemeAppliedState
    }

    fun dispatchState() {
        val value = state.value
        // DismissedState matches no branch, so once it is reached, further calls leave the state
        // unchanged.
        when {
            value == InitialState -> loadThemes()
            value is ThemeListState -> markApplied()
            value is ThemeAppliedState -> dismiss()
        }
    }
}
