/*
 * Compose helpers: one reads a string resource through the current context. The other reports
 * scroll direction by comparing a lazy list's first visible index across recompositions.
 */
package ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun composeString(@StringRes id: Int): String = LocalContext.current.getString(id)

@Composable
fun lazyListScrollHandler(scroller: ScrollListener? = null, listState: LazyListState) {
    val previousPosition = remember { mutableStateOf(0) }

    // While idle, the stored index is not updated, so the next scroll compares against the last
    // index seen during scrolling.
    if (!listState.isScrollInProgress) return

    // For example, an index going from 3 to 5 gives true, and an unchanged index gives no call.
    if (listState.firstVisibleItemIndex > previousPosition.value) {
        scroller?.invoke(true)
    } else if (listState.firstVisibleItemIndex < previousPosition.value) {
        scroller?.invoke(false)
    }

    previousPosition.value = listState.firstVisibleItemIndex
}

typealias ScrollListener = (isDown: Boolean) -> Unit
