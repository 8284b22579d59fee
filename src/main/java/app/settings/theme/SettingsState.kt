package app.settings.theme

/**
 * Screen states of the theme flow; dispatchState moves them forward in order.
 */
sealed class SettingsState
