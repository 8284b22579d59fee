package app.feed3

import io.galletix.core_objects.api.Station

/**
 * An empty station list maps to EmptyState, not an empty results state.
 */
internal object RadioStationsMapper : (List<Station>) -> DiscoveryUiState {
    override fun invoke(it: List<Station>) = if (it.isEmpty()) EmptyState else RadioResultsState(it)
}
