/*
 * Draws a short white message on a rounded pill in the given colour.
 */
package ui.status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Small one-line messages drawn over a screen.
 */
object MessageViews {
    @Composable
    fun smallMessage(message: String, bgColor: Color) {
        // The first 8 dp padding lies outside the background and acts as a margin; the padding
        // after the background sits inside the pill, 16 dp across and 6 dp down.
        Text(
            text = message,
            color = Color.White,
            modifier = Modifier
                .padding(8.dp)
                .background(bgColor, RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 6.dp)
        )
    }
}
