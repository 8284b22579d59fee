/*
 * Layers a circular progress ring over caller-supplied content, centered in one box that is 100 dp
 * by default. The content is inset 3 dp and clipped to a circle, which matches the ring's 3 dp
 * stroke, so the ring sits in that margin.
 */
package app.ui.podcastitem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun InProgressItem(progress: Float, modifier: Modifier = Modifier.height(100.dp).size(100.dp), content: @Composable () -> Unit) {
   // Children are drawn in order, so the ring, declared after the content, paints on top of it.
   Box(
      modifier = modifier,
      contentAlignment = Alignment.Center,
   ) {
      Box(
         Modifier
            .padding(3.dp)
            .clip(CircleShape),
      ) {
         // Content should fill its space to reach the circular clip's edge.
         content()
      }

      // Zero progress shows a full, dimmed ring
      CircularProgressIndicator(
         progress = if(progress==0f) 100f else progress,
         modifier = Modifier
            .fillMaxSize()
            .alpha(if (progress == 0f) .6f else 1f),
         color = if (progress == 0f) MaterialTheme.colors.onPrimary else MaterialTheme.colors.secondary,
         strokeWidth = 3.dp
      )
   }
}
