/*
 * Shows one podcast episode from the view model's LiveData state, which is observed as Compose
 * state and starts as Loading. A `when` over that state picks a spinner, an empty-status message,
 * or a column for a success state. The column holds the title with an optional progress image, a
 * meta line, the author, a row of play, download and overflow controls, and a web view of the feed
 * item. Every control reports user actions as Intention objects to the handler taken from the
 * composition local, so this screen starts no playback or download itself.
 */
package app.episodedetails

import android.view.ViewGroup
import android.widget.ImageView

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.text.font.FontWeight

import app.feed3.EpisodeDetailsSuccessState
import app.feed3.Loading
import app.feed3.NoResults

import app.navigation.Intention
import app.navigation.IntentionHandlerLocal as LocalIntentionHandler

import app.capsule.theme.buttonColors
import app.capsule.theme.defaultPadding
import app.capsule.theme.downloadIconPadding
import app.capsule.theme.headerSpacing
import app.capsule.theme.itemSpacing
import app.capsule.theme.overflowIconPadding

import app.discovery.EpisodeDetailsViewModel

import app.ui2.resolveThemeColor

import belrevia.widgets.CapsuleWebView
import belrevia.widgets.DownloadStatusButton as DownloadInfoButton
import belrevia.widgets.LoadingSpinner
import ui.status.StatusViews.emptyStatusView
import app.ui.podcastitem.ItemTitleText
import app.ui.podcastitem.ProgressImage

import studio.goodegg.capsule.R

@Composable
internal fun EpisodeDetailsScreen(
        viewModel: EpisodeDetailsViewModel
) {
    // Until the LiveData emits, the value is the initial Loading, so the spinner shows first; each
    // later emission recomposes the screen with the new state.
    val state = viewModel.uiState.observeAsState(Loading)
    // The handler is read once per composition, and the play, download and overflow controls below
    // all capture this same instance in their click lambdas.
    val navigation = LocalIntentionHandler.current
    // Binding the value to `episode` lets the `is` branch smart-cast it and read its fields
    // directly; any state not matched here falls to `else` and draws nothing.
    when (val episode = state.value) {
        Loading -> LoadingSpinner()
        NoResults -> emptyStatusView(LocalContext.current.getString(R.string.details_no_episode_results_text), "")
        is EpisodeDetailsSuccessState -> Column(modifier = Modifier.padding(defaultPadding)) {
            Spacer(modifier = Modifier.fillMaxWidth().height(headerSpacing))

            Row {
                // Only the title has a weight, so with fill set to true it takes all row width
                // left after the spacer and the fixed 70dp image.
                ItemTitleText(
                        text = episode.podcastFeedItem.title,
                        modifier = Modifier.weight(0.7f, true),
                        fontSize = 32.sp,
                        maxLines = 4
                )
                Spacer(modifier = Modifier.width(itemSpacing))
                // A null image skips ProgressImage, leaving the title with the whole row except
                // the spacer.
                episode.podcastFeedItem.image?.let { image ->
                    ProgressImage(
                            progress = episode.progress,
                            image = image,
                            modifier = Modifier
                                    .height(70.dp)
                                    .width(70.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.fillMaxWidth().height(defaultPadding))

            ItemTitleText(
                    text = episode.metaText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1
            )

            Spacer(modifier = Modifier.fillMaxWidth().height(defaultPadding))

            // Marquee is set only on the author line, which is limited to one line.
            ItemTitleText(
                    text = episode.podcastFeedItem.author,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    marquee = true
            )

            Spacer(modifier = Modifier.fillMaxWidth().height(defaultPadding))

            Row {
                // The play button is the only weighted child here, so it fills whatever width the
                // two 35dp icons and spacers leave.
                Button( // Play Button
                        onClick = {
                            navigation.handle(
                                    Intention.Play(episode.podcastFeedItem)
                            )
                        },
                        modifier = Modifier.weight(0.5f, true),
                        shape = RoundedCornerShape(12.dp),
                        colors = buttonColors()
                ) {
                    Text(
                            text = if (episode.playbackState == 0 || episode.playbackState == 4) {
                                LocalContext.current.getString(R.string.epsiode_pause_action_text)
                            } else if (episode.currentPosition > 0) {
                                LocalContext.current.getString(R.string.epsiode_resume_action_text)
                            } else {
                                LocalContext.current.getString(R.string.epsiode_play_action_text)
                            },
                            color = MaterialTheme.colors.onBackground,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.width(itemSpacing))

                // Download Button

                DownloadInfoButton(
                        episode.downloadState,
                        Modifier
                                .height(35.dp)
                                .width(35.dp)
                                .padding(downloadIconPadding)
                                .clickable {
                                    // The button itself draws downloadState and the progress
                                    // stream for this item, and that stream is null when
                                    // getProgressFlow returns null.
                                    navigation.handle(Intention.Download(episode.podcastFeedItem))
                                },
                        viewModel.getProgressFlow(episode.podcastFeedItem)?.toObservable()
                )

                Spacer(modifier = Modifier.width(itemSpacing))

                // The factory builds the ImageView when the view is created, and no update block
                // is given, so its icon, tint and listener are only set here.
                AndroidView(
                        factory = {
                            ImageView(it).apply {
                                // MATCH_PARENT makes the ImageView fill the 35dp box set by the
                                // Compose modifier, minus the padding.
                                layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                setImageResource(R.drawable.ic_more_vertical)
                                // "context" here is the view's own context
                                setColorFilter(context.resolveThemeColor(android.R.attr.colorAccent))
                                setOnClickListener {
                                    // Both the clicked View and the feed item go to the handler in
                                    // the OverFlow intention.
                                    navigation.handle(Intention.OverFlow(it!!, episode.podcastFeedItem))
                                }
                            }
                        },
                        modifier = Modifier
                                .width(35.dp)
                                .height(35.dp)
                                .padding(overflowIconPadding)
                                .clickable { }
                )
            }

            Spacer(modifier = Modifier.fillMaxWidth().height(defaultPadding))

            // The web view is the last child of the column, below the action row, and gets only
            // the feed item.
            CapsuleWebView(
                    podcastFeedItem = episode.podcastFeedItem
            )
        }
        else -> {}
    }
}
