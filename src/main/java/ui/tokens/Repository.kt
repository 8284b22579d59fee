/*
 * Holds the three sync onboarding pages in a Pager whose index is Compose snapshot state. content
 * turns that index into a Flow of the current page, and previous and next move the index while
 * keeping it within bounds.
 */
package ui.tokens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import studio.goodegg.capsule.R
import ui.text.Body
import ui.text.Heading

/** The sync onboarding pages. */
class Repository {
    val pager = Pager(
        listOf(
            { Page(R.string.sync_page_one_title, R.string.sync_page_one_text) },
            { Page(R.string.sync_page_two_title, R.string.sync_page_two_text) },
            { Page(R.string.sync_page_three_title, R.string.sync_page_three_text) },
        )
    )
}

/** Steps through pages; the current page is snapshot state, so readers recompose on a step. */
class Pager(private val pages: List<@Composable () -> Unit>) {
    /**
     * pages must not be empty, because content reads pages[index] with the index starting at 0.
     */
    private var index by mutableStateOf(0)

    /**
     * snapshotFlow reruns whenever index changes and emits only results that differ from the last
     * one.
     */
    val content: Flow<@Composable () -> Unit> = snapshotFlow { pages[index] }
    val hasPrevious: Boolean get() = index > 0
    /**
     * With three pages lastIndex is 2, so hasNext is false at index 2 and a call to next() there
     * does nothing.
     */
    val hasNext: Boolean get() = index < pages.lastIndex

    fun previous() {
        if (hasPrevious) index--
    }

    fun next() {
        if (hasNext) index++
    }
}

@Composable
private fun Page(title: Int, text: Int) {
    // title and text are string resource ids, stacked and centred with 8 dp between them.
    Column(Modifier.fillMaxSize(), Arrangement.spacedBy(8.dp, Alignment.CenterVertically), Alignment.CenterHorizontally) {
        Heading(stringResource(title), textAlign = TextAlign.Center)
        Body(stringResource(text), textAlign = TextAlign.Center)
    }
}
