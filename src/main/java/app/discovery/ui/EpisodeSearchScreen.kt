/*
 * Renders discovery search results by observing the view model's stationResults LiveData and
 * switching on its state. A results state shows a full-screen lazy list. In that list, tapping an
 * episode saves it and the overflow action subscribes to the row's podcast. Loading shows a
 * spinner, empty and idle states show a centred no-results message, and any other value draws
 * nothing.
 */
package app.discovery.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.discovery.DiscoveryViewModel
import app.feed3.EmptyState
import app.feed3.IdleState
import app.feed3.LoadingState
import app.feed3.ResultsState
import app.ui.podcastitem.EpisodeSearchItemView
import belrevia.widgets.LoadingSpinner
import studio.goodegg.capsule.R
import ui.text.Body as bodyText

@Composable
fun EpsiodeSearchView(discoveryView: DiscoveryViewModel) {
    // observeAsState is given no initial value, so this is null until the LiveData first emits,
    // and null falls through to the empty else branch.
    val resultUiState = discoveryView.stationResults.observeAsState().value
    when (resultUiState) {
        is ResultsState -> {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Every row is passed isPlayed = false, so no played marking is shown here.
                items(resultUiState.podcasts) { podcast ->
                    EpisodeSearchItemView(
                        item = podcast,
                        isPlayed = false,
                        onClickAction = { episode ->
                            discoveryView.saveEpisode(episode)
                        },
                        overflowClick = {
                            discoveryView.subscribePodcast(podcast)
                        }
                    )
                }
            }
        }

        LoadingState -> {
            LoadingSpinner()
        }

        // IdleState shows the same no-results text as EmptyState.
        EmptyState, IdleState -> {
            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                bodyText(
                    stringResource(R.string.no_results_view)
                )
            }
        }

        else -> {

        }
    }
}
