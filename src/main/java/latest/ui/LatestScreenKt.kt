/*
 * Renders the latest-items screen from the view model's LiveData state, choosing between a
 * pull-to-refresh list, a loading spinner and an empty status view. A pull-refresh state links the
 * gesture to the view model's refresh call. A produced boolean controls a fading message overlay
 * drawn above the content. The overlay shows refreshing text while a refresh runs or the pull is
 * past its threshold, and a pull hint otherwise.
 */
package latest.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppSpacing
import app.capsule.theme.focusColor
import app.capsule.theme.scrimColor
import app.ui.podcastitem.IconHeader
import app.ui.podcastitem.PodcastItemView
import androidx.compose.material.MaterialTheme
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import latest.LatestEmpty as Empty
import latest.FeedItem
import latest.HeadingItem
import latest.LatestItems as Loaded
import latest.LatestIcons
import latest.LatestStrings
import latest.LatestLoading as Loading
import latest.WhatsNewPromotion
import ui.compose.composeString
import ui.compose.lazyListScrollHandler
import ui.compose.ScrollListener
import ui.status.MessageViews
import ui.status.StatusViews
import belrevia.widgets.LoadingSpinner
import latest.LatestViewModel

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class, ExperimentalAnimationApi::class)
@Composable
fun LatestScreen(viewModel: LatestViewModel, onScroll: ScrollListener? = null) {
  val listState = rememberLazyListState()
  // Starting from Loading shows the spinner until the LiveData first emits.
  val state by viewModel.state.observeAsState(initial = Loading)
  val isRefreshing by viewModel.isRefreshing.observeAsState(initial = false)
  // Releasing a pull past the threshold calls viewModel.refresh, and isRefreshing feeds back so
  // the indicator follows the real refresh.
  val pullRefreshState = rememberPullRefreshState(isRefreshing, viewModel::refresh)
  // The value becomes true as soon as a refresh runs or the pull reaches the threshold. It turns
  // false only after that condition has stayed false for one second, which keeps the overlay up
  // briefly after a refresh ends.
  val firstLoad = produceState(initialValue = false) {
    snapshotFlow { isRefreshing || pullRefreshState.progress >= 1 }
      .debounce {
        when {
          /* Once refreshing and pulling stop, wait 1 second before hiding the message. */
          !it -> 1_000L
          else -> 0L
        }
      }.distinctUntilChanged()
      .collect {
        value = it
      }
  }
  Box(Modifier.fillMaxWidth()) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = AppSpacing.screenPadding()),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      lazyListScrollHandler(onScroll, listState)
      when (val state = state) {
        is Loaded -> LazyColumn(modifier = Modifier.pullRefresh(pullRefreshState), state = listState) {
          state.items.forEach { item ->
            when (item) {
              is HeadingItem -> stickyHeader(key = item.id) { IconHeader(icon = LatestIcons.heading, heading = item.heading) }
              else -> item(key = item.id) {
                // The HeadingItem branch is never reached here because headings were routed to
                // stickyHeader above, and WhatsNewPromotion draws nothing.
                when (item) {
                  is WhatsNewPromotion -> {
                  }
                  is FeedItem -> PodcastItemView(item.feedItem, item.isPlaying, item.downloaded)
                  is HeadingItem -> Unit
                }
              }
            }
          }
        }
        // Any state other than Loaded, Loading or Empty draws nothing.
        Loading -> LoadingSpinner()
        Empty -> StatusViews.emptyStatusView(composeString(LatestStrings.emptyTitle), composeString(LatestStrings.emptyMessage))
        else -> Unit
      }
    }
    // Declared after the Column inside the Box, so the message is drawn over the list.
    AnimatedVisibility(
      visible = firstLoad.value,
      enter = fadeIn(),
      exit = fadeOut()
    ) {
      MessageViews.smallMessage(
        message = when {
          // A running refresh, or a pull at or past the threshold, shows the refreshing text on the
          // scrim color. Anything less shows the pull hint on the focus color.
          isRefreshing || pullRefreshState.progress >= 1 -> when {
            /* Show no text while the exit animation runs */
            transition.targetState == EnterExitState.PostExit -> ""
            else -> stringResource(LatestStrings.refreshing)
          }
          else -> stringResource(LatestStrings.pullHint)
        },
        bgColor = when {
          // Uses the same condition as the message, so the color always matches the text shown.
          isRefreshing || pullRefreshState.progress >= 1 -> MaterialTheme.scrimColor()
          else -> MaterialTheme.focusColor()
        }
      )
    }
  }
}
