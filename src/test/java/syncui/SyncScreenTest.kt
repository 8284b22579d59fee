package syncui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.model2.Tokens
import app.syncui.SyncEvent
import app.syncui.SyncIdle
import app.syncui.SyncManagementUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import link.SyncLink
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.tokens.TokenViewModel

/** With no account the sync screen opens on the onboarding pages, which step with Next and Previous. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val noAccount = object : SyncManagementUseCase {
        override fun checkSyncState(): Flow<SyncEvent> = flowOf(SyncIdle)
        override fun importToken(importToken: SyncLink): Flow<SyncEvent> = emptyFlow()
        override fun refreshFeed(): Flow<SyncEvent> = emptyFlow()
        override fun saveTokens(tokens: Tokens): Flow<SyncEvent> = emptyFlow()
        override fun fetchTokenWithTimeout(): Flow<SyncEvent> = emptyFlow()
        override fun setSyncEnabled(enabled: Boolean): Flow<SyncEvent> = emptyFlow()
        override fun loadToken(): Flow<SyncEvent> = emptyFlow()
        override fun onAttach() {}
        override fun resetFeed() {}
        override fun close() {}
    }

    @Test
    fun noAccountShowsTheOnboardingPages() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SyncManagementScreen(TokenViewModel(noAccount)) }
        compose.onNodeWithText("Create Account").assertExists()
        compose.onNodeWithText("Sync Across Devices").assertExists()
        compose.onNodeWithText("Previous").assertDoesNotExist()
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("No Sign Up").assertExists()
        compose.onNodeWithText("Previous").assertExists()
    }
}
