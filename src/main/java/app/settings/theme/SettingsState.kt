package app.settings.theme

/**
 * Screen states of the theme flow; dispatchState moves them forward in order.
 */
sealed class SettingsState

/** Welcome. */
object InitialState : SettingsState()

/** The free themes, each with its paid flag. */
data class ThemeListState(val themes: List<Pair<Boolean, ixdatec.IxdaTec>>) : SettingsState()

/** A theme was chosen: thanks. */
object ThemeAppliedState : SettingsState()

/** Onboarding is over. */
object DismissedState : SettingsState()
