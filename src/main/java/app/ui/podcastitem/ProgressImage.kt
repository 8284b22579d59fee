/*
 * Shows a network image, resized through buildResizerUrl and center-cropped, inside a circular
 * InProgressItem. The given progress is drawn as a ring around the image.
 */
package app.ui.podcastitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import ui.compose.rememberNetworkPainter
import app.ui2.ImageLoader.buildResizerUrl

@Composable
fun ProgressImage(progress: Float, image: String, modifier: Modifier = Modifier){
   // The modifier sizes the outer box holding the ring, and the image fills the clipped inner box.
   InProgressItem(
      progress, modifier, content = {
         Image(
            painter = rememberNetworkPainter(image.buildResizerUrl()),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
         )

      }
   )
}
