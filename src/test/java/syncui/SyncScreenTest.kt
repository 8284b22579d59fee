/*
 * Starts the app against a replacement backend created for each test, opens the sync management
 * screen from the main activity and checks, through the Compose rule, that its opening page shows
 * both expected texts; the backend is stopped after every test.
 */
package syncui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import backend.ReplacementBackend
import io.drarenor.capsule.mvvm.sync.SyncManagementActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram

/** The sync screen, started from the running app on the graph's TokenViewModel and TokenImportController. */
@RunWith(RobolectricTestRunner::class)
class SyncScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = ReplacementBackend(0).start()

    @After
    fun stop() = backend.stop()

    @Test
    fun withNothingBoughtSyncOpensOnTheOnboardingPages() {
        val main = StartProgram.launch(StartProgram.startApp(backend)).get()
        // Robolectric records a started intent without launching it, so the screen is built from
        // the intent that start left on the main activity.
        SyncManagementActivity.start(main)
        Robolectric.buildActivity(SyncManagementActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        StartProgram.settle(1000)
        compose.onNodeWithText("Sync Across Devices").assertExists()
        compose.onNodeWithText("Create Account").assertExists()
    }
}
