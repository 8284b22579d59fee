/*
 * Draws a centred title and message that fill the available space, for screens that have no
 * content to show.
 */
package ui.status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Full-screen status views: a title and a message centred on the screen.
 */
object StatusViews {
    @Composable
    fun emptyStatusView(title: String, message: String) {
        // The padding comes after fillMaxSize, so the 24 dp inset keeps the text off the edges
        // while the column still centres within the full area.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both texts centre their own lines, so a title that wraps stays centred.
            Text(text = title, style = MaterialTheme.typography.h6, textAlign = TextAlign.Center)
            Text(text = message, style = MaterialTheme.typography.body2, textAlign = TextAlign.Center)
        }
    }
}
