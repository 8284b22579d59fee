/*
 * Shows a podcast feed item's HTML description in a WebView embedded in Compose, with the
 * context's style tag placed before it. The view's tag stores the slug of the item last loaded, so
 * the page is only loaded again when a different item arrives.
 */
package belrevia.widgets

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import io.galletix.core_objects.api.PodcastFeedItem

import app.capsule.theme.navigationPadding
import app.ui2.styleTag

@Composable
fun CapsuleWebView(podcastFeedItem: PodcastFeedItem){
    val context = LocalContext.current
    // remember keeps one WebView for the life of this composition, so its loaded page and scroll
    // position survive recomposition instead of being rebuilt each time.
    val webView = remember {
        WebView(context).apply {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            settings.apply {
                loadWithOverviewMode = false
                useWideViewPort = false
                layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            }
        }
    }
    AndroidView({webView}, modifier = Modifier
        .padding(0.dp, 0.dp, 0.dp, navigationPadding), update = { view ->
        // Only reload the content when a different item is shown
        if (view.tag != podcastFeedItem.slug) {
            view.post {
                view.loadDataWithBaseURL(null, context.styleTag + podcastFeedItem.description, "text/html", "UTF-8", null)
            }
        }

        view.tag = podcastFeedItem.slug
    })
}
