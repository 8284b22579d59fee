package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing shared by the Compose screens.
 */
object AppSpacing {
    @Composable
    fun screenPadding(): Dp = 16.dp
}
