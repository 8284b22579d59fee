package app.player.control

/**
 * Sealed, so a when over the event kinds can cover every subclass without an else branch.
 */
sealed class PlayerEventKind
