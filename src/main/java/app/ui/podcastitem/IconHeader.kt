/*
 * Draws a full-width header bar, 50 dp tall, on the onBackground color. It shows an optional
 * tinted icon followed by bold heading text, both centered vertically. Icon and text share the
 * secondary color.
 */
package app.ui.podcastitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.capsule.theme.ImageSize
import app.capsule.theme.Spacing

@Composable
fun IconHeader(icon: Int, heading: String) {
   // The background comes before the start padding, so the colored bar still reaches the left edge
   // while the icon and text are inset by Spacing.
   Row(
      Modifier
         .fillMaxWidth()
         .background(MaterialTheme.colors.onBackground)
         .height(50.dp)
         .padding(start = Spacing),
      verticalAlignment = Alignment.CenterVertically
   ) {
      // -1 means the header has no icon
      if (icon != -1) {
         // The box is 32 dp square, and the ImageSize padding is taken from inside it, so a larger
         // ImageSize draws a smaller icon.
         Image(
            painterResource(id = icon),
            contentDescription = "",
            Modifier
               .size(32.dp)
               .height(32.dp)
               .padding(ImageSize),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary)
         )
      }

      // The text follows the icon with no gap. It has no width of its own here, so
      // TextAlign.Center only changes how wrapped lines sit within it.
      Text(
         heading,
         color = MaterialTheme.colors.secondary,
         fontSize = 16.sp,
         fontWeight = FontWeight.Bold,
         textAlign = TextAlign.Center
      )
   }
}
