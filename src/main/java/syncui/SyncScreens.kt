/*
 * Draws the sync screen from TokenViewModel state. SyncManagementScreen collects vm.state and
 * picks one layout for each state, and the onboarding and account-exists layouts turn button taps
 * into calls on the same view model. The onboarding pages come from the repository's Pager, whose
 * snapshot-backed index makes the Previous and Next labels and the page content recompose after
 * each step.
 */
package syncui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model2.Tokens
import app.syncui.SyncFinished
import app.syncui.SyncIdle
import app.syncui.SyncInProgress
import app.syncui.SyncMessage
import app.syncui.SyncNotRequired
import app.syncui.SyncStatus
import app.syncui.SyncTokens
import belrevia.widgets.LoadingSpinner
import icons.SyncIcons
import layouts.EnableSyncLayout
import layouts.GenerateQRCodeLayout
import layouts.ShowSyncStateLayout
import ui.text.Body
import ui.text.Heading
import ui.text.Subtitle
import ui.tokens.TokenViewModel

// Source form of the compiled SyncManagement, SyncOnBoarding and SyncAccountExists composables.
private val horizontalPadding = 16.dp
/**
 * Height of the onboarding navigation row, reused for the Next label so both share one line
 * height.
 */
private val rowHeight = 48.dp

/** One layout per state of the sync screen. */
@Composable
internal fun SyncManagementScreen(vm: TokenViewModel) {
    // Starts as SyncInProgress, so the spinner shows until the flow's first state arrives.
    val state by vm.state.collectAsState(initial = SyncInProgress)
    Column(
        Modifier.padding(16.dp).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Copied to a local because a delegated property cannot be smart-cast in the is branches.
        when (val current = state) {
            // Both the idle and the finished states fall back to the onboarding pages.
            SyncIdle, SyncFinished -> SyncOnBoardingScreen(vm)
            is SyncTokens -> SyncAccountExistsLayout(vm, current.tokens)
            // When sync is not required the toggle shows off, and the SyncStatus branch shows it
            // on; both pass the new value to setActive.
            SyncNotRequired -> EnableSyncLayout(false) { vm.setActive(it) }
            is SyncStatus -> {
                EnableSyncLayout(true) { vm.setActive(it) }
                ShowSyncStateLayout(onQrClicked = { vm.fetch() }, onDeleteClicked = { vm.load() }, status = current.syncState)
            }
            is SyncMessage -> GenerateQRCodeLayout(current.code.url)
            // A state not matched by any branch above falls to the else branch and draws nothing.
            SyncInProgress -> LoadingSpinner()
            else -> {}
        }
    }
}

/** The onboarding pages with previous and next, and the button that creates an account. */
@Composable
internal fun SyncOnBoardingScreen(vm: TokenViewModel) {
    val pager = vm.repo.pager
    Column {
        // The empty initial lambda lets page() run, drawing nothing, before the flow's first
        // emission.
        val page by pager.content.collectAsState(initial = {})
        Row(Modifier.height(rowHeight), verticalAlignment = Alignment.CenterVertically) {
            // hasPrevious and hasNext read the pager's snapshot index, so this row recomposes when
            // the page changes; the remembered interaction source with no indication gives the
            // labels no ripple.
            if (pager.hasPrevious) {
                Subtitle(
                    "Previous",
                    Modifier.fillMaxHeight().alpha(0.6f)
                        .clickable(remember { MutableInteractionSource() }, indication = null) { pager.previous() },
                    TextAlign.Center
                )
            }
            if (pager.hasNext) {
                // Takes the free width so Next sits at the row's far end; it is added only when
                // Next is shown.
                Spacer(Modifier.weight(1f))
                Subtitle(
                    "Next",
                    Modifier.alpha(0.6f).height(rowHeight)
                        .clickable(remember { MutableInteractionSource() }, indication = null) { pager.next() }
                )
            }
        }
        // Weights of 0.6 and 0.2 split the column's remaining height 3 to 1 between the page and
        // the button.
        Row(Modifier.weight(0.6f)) { page() }
        Button(
            onClick = { vm.refresh() },
            modifier = Modifier.weight(0.2f).padding(horizontal = horizontalPadding).wrapContentHeight().fillMaxWidth()
        ) { Text("Create Account") }
    }
}

/** An account exists for the purchase: offer to import it. */
@Composable
internal fun SyncAccountExistsLayout(vm: TokenViewModel, tokens: Tokens) {
    Column {
        // Weights of 0.6 and 0.4 split the height 3 to 2 between the message and the button.
        Row(Modifier.weight(0.6f)) {
            PromotionStatusView(
                "You Are All Set",
                "Looks like you already have an account. Tap to import your login automatically and start listening",
                painterResource(SyncIcons.accountIcon)
            )
        }
        // Imports the tokens carried by the SyncTokens state that chose this layout.
        Button(
            onClick = { vm.addTokens(tokens) },
            modifier = Modifier.weight(0.4f).padding(horizontal = horizontalPadding).wrapContentHeight().fillMaxWidth()
        ) { Text("Import Account") }
    }
}

@Composable
private fun PromotionStatusView(title: String, message: String, painter: Painter) {
    Column(
        Modifier.fillMaxSize().padding(horizontal = horizontalPadding),
        Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the 96 dp image as decorative for accessibility
        // services.
        Image(painter, contentDescription = null, modifier = Modifier.size(96.dp))
        Heading(title, textAlign = TextAlign.Center)
        Body(message, textAlign = TextAlign.Center)
    }
}
