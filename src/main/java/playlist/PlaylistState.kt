package playlist

/**
 * What the queue screen shows: loading, the rows, or nothing after an error.
 */
sealed class PlaylistState

object PlaylistLoading : PlaylistState()

data class PlaylistLoaded(val items: List<ListEntry>) : PlaylistState()

object PlaylistError : PlaylistState()
