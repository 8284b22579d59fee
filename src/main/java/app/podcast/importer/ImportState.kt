package app.podcast.importer

/**
 * Sealed so the when in ImportFragment.handleState must cover every state.
 */
sealed class ImportState
