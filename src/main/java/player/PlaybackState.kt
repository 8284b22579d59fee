package player

/**
 * Sealed, so every subclass is known at compile time and a when over states can be exhaustive.
 */
sealed class PlaybackState
