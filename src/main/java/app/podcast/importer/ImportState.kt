package app.podcast.importer

/**
 * Sealed so the when in ImportFragment.handleState must cover every state.
 */
sealed class ImportState

/** Subscriptions read back for export, all selected. */
data class ImportItemsReady(val items: List<ImportItem>) : ImportState()

/** Feeds found in an imported file, looked up and ready to subscribe. */
data class ImportsLoaded(val items: List<ImportItem>) : ImportState()

/** The chosen feeds were subscribed. */
data class ImportEmpty(val items: List<ImportItem>) : ImportState()

/** The export was written to [location]. */
data class ImportFailed(val location: String) : ImportState()

object ImportLoading : ImportState()

object ImportIdle : ImportState()

/** The file could not be read, or held no feed that could be found. */
object ImportStarted : ImportState()

/** Subscribing the chosen feeds failed. */
object ImportCompleted : ImportState()

/** The export failed. */
object ImportUnavailable : ImportState()

/** There is no subscription to export. */
object ImportDenied : ImportState()
