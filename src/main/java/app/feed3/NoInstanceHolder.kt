package app.feed3

/**
 * Sealed with a private constructor and no subclasses here, so it cannot be instantiated.
 */
sealed class NoInstanceHolder private constructor()
