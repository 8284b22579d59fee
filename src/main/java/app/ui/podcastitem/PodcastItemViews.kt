/*
 * Two composables draw a podcast episode as a rounded card, with square artwork at the top start
 * and text and controls placed around it in a ConstraintLayout. PodcastItemView sends every tap to
 * the IntentionHandler found in the composition, wrapping the item in an Intention that says which
 * part was tapped. EpisodeSearchItemView draws a smaller card, with title and author only, and
 * passes taps to callbacks from its caller. Both draw the overflow icon as a classic ImageView
 * inside AndroidView, tinted with the theme's accent colour.
 */
package app.ui.podcastitem

import android.view.ViewGroup
import android.widget.ImageView

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import studio.goodegg.capsule.R
import app.capsule.theme.cardPadding
import app.capsule.theme.contentPadding
import app.capsule.theme.itemSpacing
import app.capsule.theme.smallSpacing

import io.reactivex.Observable

import app.navigation.Intention
import app.navigation.IntentionHandler
import app.navigation.IntentionHandlerLocal

import app.ui2.formatDuration
import app.ui2.resolveThemeColor

import belrevia.widgets.DownloadInfoButton
import belrevia.widgets.PlayInfoButton
import belrevia.widgets.RoundedCornerImage
import belrevia.widgets.toDp

import io.galletix.core_objects.api.PodcastFeedItem

/**
 * Podcast feed row: artwork, title, summary, download and play info and an overflow icon.
 *
 * Tapping the row, the download info, the play info or the overflow icon sends the matching
 * [Intention] to the current [IntentionHandler].
 */
@Composable
fun PodcastItemView(
    item: PodcastFeedItem,
    isPlayed: Boolean = false,
    downloadIcon: Int = 0,
    downloadStatus: Observable<Int>? = null,
) {
    // This is read once per composition from the composition local, so an ancestor must provide a
    // handler; each click lambda below uses this same instance.
    val intentionHandler: IntentionHandler = IntentionHandlerLocal.current
    val shape = RoundedCornerShape(35.toDp())

    // Modifier order matters here: padding comes before background, so cardPadding is an outer
    // margin around the rounded background, and clickable comes after it, so only the area inside
    // that margin takes the tap.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(cardPadding())
            .background(MaterialTheme.colors.background, shape)
            .clickable { intentionHandler.handle(Intention.MainContent(item)) },
    ) {
        ConstraintLayout(
            modifier = Modifier
                .padding(contentPadding())
                .fillMaxHeight(),
        ) {
            // Refs let children constrain to siblings declared later; for example, moreBTN links
            // to playInfo before PlayInfoButton appears. Children laid out with constrainAs must
            // get their ref from this list.
            val (image, subtext, text, summaryText, downloadInfo, moreBTN, footer, playInfo) = createRefs()

            val artworkSize = 60.dp

            RoundedCornerImage(
                imageUrl = item.image ?: "",
                modifier = Modifier
                    .width(artworkSize)
                    .height(artworkSize)
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    },
            )

            // Overflow icon is a tinted ImageView so the click can hand its View to the handler.
            AndroidView(
                modifier = Modifier
                    .padding(top = smallSpacing())
                    .width(48.dp)
                    .height(18.dp)
                    .clickable(onClick = {})
                    .constrainAs(moreBTN) {
                        // Top and bottom are linked to the play info button, so the icon is
                        // centred on that row and pinned to the end edge.
                        top.linkTo(playInfo.top)
                        bottom.linkTo(playInfo.bottom)
                        end.linkTo(parent.end)
                    },
                factory = {
                    ImageView(it).apply {
                        // MATCH_PARENT makes the ImageView fill the 48 by 18 dp box set by the
                        // Compose modifier.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        setImageResource(R.drawable.ic_more_vert_black_24dp)
                        setPadding(0, 0, 0, 0)
                        // The tint comes from the context's theme colorAccent attribute and is set
                        // in the factory, which runs when the view is created.
                        setColorFilter(context.resolveThemeColor(android.R.attr.colorAccent))
                        // The listener passes the tapped View along with the item, so the handler
                        // gets both.
                        setOnClickListener { view ->
                            intentionHandler.handle(Intention.OverFlow(view, item))
                        }
                    }
                },
            )

            // A positive size is shown with an "mb" suffix, so 12 gives "12mb"; a size of 0 or
            // less gives empty text.
            val downloadInfoText = if (item.fileSize > 0) "${item.fileSize}mb" else ""
            DownloadInfoButton(
                text = downloadInfoText,
                status = downloadIcon,
                onClick = {
                    intentionHandler.handle(Intention.Download(item))
                },
                modifier = Modifier
                    .padding(top = smallSpacing(), start = contentPadding())
                    .constrainAs(downloadInfo) {
                        // Download info sits just right of the play info button, and both hang
                        // from the bottom of the summary text, so they form one row.
                        start.linkTo(playInfo.end)
                        top.linkTo(summaryText.bottom)
                    },
                progress = downloadStatus,
            )

            PlayInfoButton(
                text = formatDuration(item.duration),
                selected = isPlayed,
                modifier = Modifier
                    .padding(top = smallSpacing())
                    .constrainAs(playInfo) {
                        start.linkTo(parent.start)
                        top.linkTo(summaryText.bottom)
                    },
                onClick = {
                    intentionHandler.handle(Intention.Play(item))
                },
            )

            // Width fillToConstraints stretches the title across the space between the artwork's
            // end and the parent's end. The bold flag follows isPlayed, separate from the
            // fontWeight argument.
            ItemTitleText(
                title = item.title,
                lines = 2,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(start = contentPadding(), end = contentPadding())
                    .constrainAs(text) {
                        width = Dimension.fillToConstraints
                        start.linkTo(image.end)
                        top.linkTo(image.top)
                        end.linkTo(parent.end)
                    },
                bold = isPlayed,
            )

            // When a summary exists, "..." is always added, so "Intro" becomes "Intro..."; a null
            // summary shows empty text. Longer text is cut at four lines with an ellipsis.
            Text(
                text = item.summary?.summary?.plus("...") ?: "",
                maxLines = 4,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.8f),
                modifier = Modifier
                    .padding(top = itemSpacing())
                    .constrainAs(summaryText) {
                        // The summary starts under the artwork at the parent's start edge, below
                        // the title's column.
                        top.linkTo(image.bottom)
                        start.linkTo(parent.start)
                    },
            )
        }
    }
}

/**
 * Search result card: tapping it calls onClickAction with the item, and the overflow icon calls
 * overflowClick without arguments. It shows a title and an author line, with no summary, play or
 * download controls.
 */
@Composable
fun EpisodeSearchItemView(
    item: PodcastFeedItem,
    isPlayed: Boolean = false,
    onClickAction: (item: PodcastFeedItem) -> Unit,
    overflowClick: () -> Unit,
) {
    val shape = RoundedCornerShape(35.toDp())

    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(cardPadding())
            .background(MaterialTheme.colors.background, shape)
            .clickable { onClickAction(item) },
    ) {
        ConstraintLayout(
            modifier = Modifier
                .padding(contentPadding())
                .fillMaxHeight(),
        ) {
            val (image, subtext, text, moreBTN) = createRefs()
            val artworkSize = 60.dp

            RoundedCornerImage(
                imageUrl = item.image ?: "",
                modifier = Modifier
                    .width(artworkSize)
                    .height(artworkSize)
                    .constrainAs(image) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    },
            )

            AndroidView(
                modifier = Modifier
                    .padding(top = smallSpacing())
                    .width(48.dp)
                    .height(18.dp)
                    .clickable(onClick = {})
                    .constrainAs(moreBTN) {
                        // Here the overflow icon is centred on the artwork, because this card has
                        // no play info row.
                        top.linkTo(image.top)
                        bottom.linkTo(image.bottom)
                        end.linkTo(parent.end)
                    },
                factory = {
                    ImageView(it).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        setImageResource(R.drawable.ic_more_vert_black_24dp)
                        setPadding(0, 0, 0, 0)
                        setColorFilter(context.resolveThemeColor(android.R.attr.colorAccent))
                        // The callback is attached when the factory builds the view, and the click
                        // View is not passed on.
                        setOnClickListener { overflowClick() }
                    }
                },
            )

            ItemTitleText(
                title = item.title,
                lines = 2,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(start = contentPadding(), end = contentPadding())
                    .constrainAs(text) {
                        width = Dimension.fillToConstraints
                        start.linkTo(image.end)
                        top.linkTo(image.top)
                        // Ending the title at the overflow icon's start, rather than at the
                        // parent's end, keeps long titles from running under the icon.
                        end.linkTo(moreBTN.start)
                    },
                bold = isPlayed,
            )

            // The author line reuses the title composable with a smaller normal weight and one
            // line. It sits under the title, between the same artwork and icon edges.
            ItemTitleText(
                title = item.author,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lines = 1,
                modifier = Modifier
                    .padding(start = contentPadding(), end = contentPadding())
                    .constrainAs(subtext) {
                        width = Dimension.fillToConstraints
                        start.linkTo(image.end)
                        top.linkTo(text.bottom)
                        end.linkTo(moreBTN.start)
                    },
                bold = isPlayed,
            )
        }
    }
}
