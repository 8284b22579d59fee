/*
 * Shows a small download-status icon, alone or inside an outlined pill with a label.
 * DownloadInfoButton places DownloadStatusButton in a row and adds the label after it.
 * DownloadStatusButton picks an icon from the integer status. For statuses 2 and 4 it also draws
 * showProgressIndicator behind the icon. showProgressIndicator subscribes to the optional RxJava
 * Observable and turns its values into Compose state that fills a ring. Button colors come from
 * infoButtonColors.
 */
package belrevia.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.reactivex.Observable

import androidx.compose.runtime.produceState

import app.capsule.theme.Drawables
import app.capsule.theme.iconTextSpacing
import app.capsule.theme.progressIconPadding

/**
 * Outlined pill pairing a download status icon with an optional one-line label; its border and
 * label share the theme's onBackground color.
 */
@Composable
fun DownloadInfoButton(
    text: String,
    status: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    progress: Observable<Int>? = null
) {
    // wrapContentWidth lets the pill shrink to the icon plus the label, or to the icon alone when
    // the label is left out.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .wrapContentWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = infoButtonColors(),
        border = BorderStroke(1.dp, SolidColor(MaterialTheme.colors.onBackground)),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has its own clickable with the same onClick, so a tap on it runs the
            // callback directly. The fixed 16×16 size bounds both the ring and the image stacked
            // inside the Box.
            DownloadStatusButton(
                status,
                Modifier
                    .clickable(onClick = onClick)
                    .width(16.dp)
                    .height(16.dp),
                progress = progress
            )

            // Empty or whitespace-only text drops the Text entirely, so its iconTextSpacing start
            // padding does not leave a gap after the icon.
            if (text.isNotBlank()) {
                Text(
                    text = text,
                    modifier = Modifier.padding(start = iconTextSpacing),
                    fontSize = 14.sp,
                    maxLines = 1,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colors.onBackground
                )
            }
        }
    }
}

@Composable
fun DownloadStatusButton(
    status: Int,
    modifier: Modifier = Modifier,
    progress: Observable<Int>? = null
) {
    Box(
        modifier = modifier
    ) {
        // Status 1 shows the downloaded icon, 2 and 4 show the ring with the in-progress icon, and
        // any other value, including 0 or negative numbers, shows the plain download icon.
        when (status) {
            1 -> Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(Drawables.downloaded),
                contentDescription = "",
                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary)
            )

            // Box stacks its children in order, so the ring is drawn first and the icon, inset by
            // progressIconPadding, sits inside it.
            4, 2 -> {
                showProgressIndicator(progress = progress)
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(progressIconPadding),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary),
                    painter = painterResource(Drawables.downloadInProgress),
                    contentDescription = ""
                )
            }

            else -> Image(
                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary),
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(Drawables.download),
                contentDescription = ""
            )
        }
    }
}

@Composable
private fun showProgressIndicator(progress: Observable<Int>?) {
    // with makes the fillMaxWidth modifier the receiver, so the indicator below can pass it on as
    // this.
    with(Modifier.fillMaxWidth()) {
        // produceState is keyed on p, so it subscribes on entering composition or when a different
        // Observable is passed. Each emission is written into the state, and awaitDispose disposes
        // the subscription on leaving or on a key change. A null source leaves download null. The
        // value starts at 0, so an emission of 45 becomes progress 0.45.
        val download = progress?.let { p -> produceState(0, p) { val d = p.subscribe { value = it }; awaitDispose { d.dispose() } } }

        // The emitted values are percentages; without a source the ring stays empty.
        CircularProgressIndicator(
            progress = if (download != null) download.value.toFloat() / 100 else 0f,
            modifier = this,
            color = MaterialTheme.colors.secondary,
            strokeWidth = 1.5.dp,
        )
    }
}
