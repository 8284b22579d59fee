/*
 * Draws a network image, cropped to fill a card with rounded corners. URLs marked local go through
 * the resizer first.
 */
package belrevia.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import app.ui2.ImageLoader.buildResizerUrl
import ui.compose.rememberNetworkPainter

@Composable
fun RoundedCornerImage(
    imageUrl:String,
    modifier: Modifier = Modifier,
    isLocal: Boolean = true,
){
    // 35 is a pixel count turned into dp for the current density: on a 2.5x screen the radius
    // becomes 14dp.
    Card(modifier, RoundedCornerShape(35.toDp())){
        // isLocal defaults to true, so callers must pass false to load a URL unchanged.
        Image(rememberNetworkPainter(if(isLocal){imageUrl.buildResizerUrl()}else{imageUrl}), contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
    }
}

@Composable
fun Int.toDp(): Dp {
    // this@toDp picks the Int receiver, so the call resolves to Density's Int.toDp rather than
    // recursing here.
    return LocalDensity.current.run { this@toDp.toDp() }
}
