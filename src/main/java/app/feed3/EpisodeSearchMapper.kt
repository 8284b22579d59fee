/*
 * Maps an episode search response to a state: null or empty results give EmptyState, otherwise
 * EpisodeResultsState.
 */
package app.feed3

import io.galletix.core_objects.api.EpisodeSearch

internal object EpisodeSearchMapper : (EpisodeSearch) -> DiscoveryUiState {
    override fun invoke(it: EpisodeSearch) = with(it) {
        val items = results ?: emptyList()
        if (items.isEmpty()) EmptyState else EpisodeResultsState(items)
    }
}
