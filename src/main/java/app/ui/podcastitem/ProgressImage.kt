package app.ui.podcastitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.ui.image.rememberNetworkPainter
import app.util.resizeImage

/**
 * The image string goes through resizeImage before loading. The picture fills the clipped circle
 * inside the progress ring.
 */
@Composable
fun ProgressImage(progress: Float, image: String, modifier: Modifier = Modifier){
   InProgressItem(
      progress, modifier, content = {
         Image(
            painter = rememberNetworkPainter(resizeImage(image)),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.a()
         )

      }
   )
}
