package ui.compose

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import app.capsule.theme.CapsuleThemeContent
import ixdatec.IxdaTecManager

/**
 * A view which hosts compose content.
 *
 * The content is wrapped in the app theme, which is resolved from the given activity.
 * */
class CapsuleComposeView(private val activity: Activity, private val content: @Composable () -> Unit) : AbstractComposeView(activity) {

    init {
        // Fills its parent by default, so it can be added without extra layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @Composable
    override fun Content() {
        // The theme is looked up from the activity each time Content composes.
        CapsuleThemeContent(IxdaTecManager.themeFor(activity)) {
            content()
        }
    }
}
