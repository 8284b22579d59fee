package app.feed3

/**
 * Sealed root of the downloads list state.
 */
sealed class NoInstanceHolder
