/*
 * An empty station list maps to EmptyState; any other list becomes RadioResultsState.
 */
package app.feed3


internal object RadioStationsMapper : (List<RadioPresenter.RadioResult>) -> DiscoveryUiState {
    override fun invoke(it: List<RadioPresenter.RadioResult>) = if (it.isEmpty()) EmptyState else RadioResultsState(it)
}
