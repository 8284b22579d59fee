/*
 * Stateless Compose layouts for the sync screens: a toggle whose label follows its value, a QR
 * code view, and an account status view with two action buttons. Each layout reports user actions
 * only through the callbacks it is given and holds no state of its own. The one exception is the
 * image-loading state remembered in GenerateQRCodeLayout. The button labels come from
 * SyncLayoutsComposables, which draws the text in the theme's background color.
 */
package layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import belrevia.widgets.LoadingSpinner
import belrevia.widgets.RoundedCornerImage
import ui.compose.ImageState
import ui.compose.rememberStatefulNetworkPainter as rememberNetworkPainter
import ui.text.Body as bodyText
import ui.text.Caption as captionText
import ui.text.Heading as headingText
import app.capsule.theme.buttonColors as capsuleButtonColors
import app.ui.podcastitem.ToggleViewItem as showToggleViewItem

/**
 * Displays a toggled switch layout that can enable/disable sync.
 */
@Composable
fun `EnableSyncLayout`(
  `isEnabled`: Boolean,
  `onToggled`: (Boolean) -> Unit
) {
  // Both the label and the switch value come from isEnabled, so neither changes until the caller
  // passes a new value back after onToggled fires.
  showToggleViewItem(
    `text` = if (`isEnabled`) "Enabled" else "Disabled",
    `toggleValue` = `isEnabled`,
    `onToggle` = `onToggled`
  )
}

/**
 * Generates a layout for displaying a QR code image.
 */
@Composable
fun `GenerateQRCodeLayout`(`image`: String) {
  Column(
    modifier = Modifier.fillMaxSize(),
    `verticalArrangement` = Arrangement.spacedBy(8.dp),
    `horizontalAlignment` = Alignment.CenterHorizontally
  ) {
    // The fixed 300 by 300 dp box keeps the layout the same size while the spinner and the image
    // swap.
    Box(
      modifier = Modifier.height(300.dp).width(300.dp)
    ) {
      // The QR code is shown once loaded, a spinner until then
      val painterState = rememberNetworkPainter(url = `image`).value
      // Any state other than LoadedState, errors included, keeps the spinner showing. The image is
      // drawn by RoundedCornerImage from the same URL; the painter only decides when to switch.
      when (painterState) {
        is ImageState.LoadedState -> {
          RoundedCornerImage(imageUrl = `image`, isLocal = false)
        }
        else -> {
          LoadingSpinner()
        }
      }
    }

    bodyText(
      `text` = "Scan the QR code using your camera app and open the link",
      `textAlign` = TextAlign.Center
    )

    captionText(`text` = "*Make sure you have Capsule installed.")
    captionText(`text` = "*This QR code will expire shortly.")

  }
}

/**
 * Displays the sync state layout with account status and action buttons.
 */
@Composable
fun `ShowSyncStateLayout`(
  `onQrClicked`: () -> Unit,
  `onDeleteClicked`: () -> Unit,
  `status`: String
) {
  Column(
    modifier = Modifier.fillMaxSize(),
    `verticalArrangement` = Arrangement.spacedBy(8.dp),
    `horizontalAlignment` = Alignment.CenterHorizontally
  ) {
    // This line is fixed text and does not depend on status, which is shown verbatim below it.
    bodyText(`text` = "Account Status: Active")
    headingText(`text` = `status`)

    Row(
      modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
      `horizontalArrangement` = Arrangement.Center
    ) {
      // Both buttons share the same shape and colors and differ only in their callback and
      // content.
      Button(
        `onClick` = `onQrClicked`,
        `shape` = RoundedCornerShape(12.dp),
        `colors` = capsuleButtonColors(),
        `content` = SyncLayoutsComposables.firstButtonContent
      )
      Spacer(modifier = Modifier.width(8.dp))
      Button(
        `onClick` = `onDeleteClicked`,
        `shape` = RoundedCornerShape(12.dp),
        `colors` = capsuleButtonColors(),
        `content` = SyncLayoutsComposables.secondButtonContent
      )
    }
  }
}
