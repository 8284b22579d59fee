/*
 * Starts the app against a ReplacementBackend, builds SettingsActivity through its lifecycle and
 * lets it settle before each test. Tests click views found by id or by text. They then check the
 * result in one of three places: the settings preferences read back through SettingsStore, a main
 * activity launched afresh, or the theme resource the activity was built with. chooseTheme opens
 * the theme list and clicks the one row whose title matches. A free theme is expected to give a
 * new activity in that theme. A paid one without a purchase must keep the same activity and expand
 * the purchase sheet.
 */
package app.settings

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.lifecycle.ViewModelProvider
import app.discovery.OfflineSettingsViewModel
import app.listrow.ListRowView
import app.prefs.SettingsStore
import backend.ReplacementBackend
import billing.ConnectedState
import billing.DiscoveryBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.drarenor.capsule.mvvm.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import start.StartProgram
import start.StartProgram.Companion.views
import studio.goodegg.capsule.R

/** The settings screen, started in the app as the host starts it: switches are saved, themes are applied or sold. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SettingsScreenTest {
    private lateinit var backend: ReplacementBackend
    private lateinit var app: Application
    private lateinit var screen: ActivityController<SettingsActivity>

    @Before
    fun start() {
        backend = ReplacementBackend(0).start()
        app = StartProgram.startApp(backend)
        // setup takes the activity through create, start, resume and becoming visible, so its
        // click handlers are attached before any test touches the views.
        screen = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        StartProgram.settle(300)
    }

    @After
    fun stop() = backend.stop()

    /**
     * getThemeResId is looked up by reflection and its result cast to Int; it returns the style
     * resource the activity was themed with.
     */
    private fun themeOf(activity: Activity) =
        ContextThemeWrapper::class.java.getMethod("getThemeResId").invoke(activity) as Int

    private fun chooseTheme(name: String) {
        screen.get().findViewById<View>(R.id.theme_select).performClick()
        StartProgram.settle(200)
        // single throws if no row, or more than one, carries the name, so a renamed or duplicated
        // theme fails the test here.
        val list = screen.get().findViewById<ViewGroup>(R.id.theme_list)
        (0 until list.childCount).map { list.getChildAt(it) as ListRowView }
            .single { it.title.text == name }.performClick()
        StartProgram.settle(300)
    }

    @Test
    fun switchIsSaved() {
        screen.get().findViewById<View>(R.id.sync_switch).performClick()
        val prefs = app.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0)
        // One click is expected to leave background sync off in the stored preferences, read
        // straight after the click with no settle.
        assertFalse(SettingsStore(prefs).isBackgroundSync)
    }

    @Test
    fun notificationPermissionSwitchKeepsTheNextStartFromAsking() {
        views(screen.get().window.decorView).filterIsInstance<Switch>()
            .single { it.text == "Notification permission already asked" }.performClick()
        // A null last requested permission on the newly launched main activity shows it did not
        // ask after the switch was flipped.
        val main = StartProgram.launch(app).get()
        assertNull(shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun radioSwitchWithAPurchaseTurnsOnTheRadioPreview() {
        val owned = DiscoveryBinding("backer", "", "", "{}", purchased = true)
        // A connected state holding one purchased item is pushed into the view model's billing
        // flow, so the radio switch sees a purchase; the settle lets the screen collect it.
        ViewModelProvider(screen.get())[OfflineSettingsViewModel::class.java].billingManager.stateFlow.value = ConnectedState(listOf(owned))
        StartProgram.settle(200)
        screen.get().findViewById<View>(R.id.radio_enable_switch).performClick()
        val prefs = app.getSharedPreferences("studio.goodegg.capsule.SETTINGS_PREFERENCES", 0)
        assertTrue(SettingsStore(prefs).isRadioPreview)
    }

    @Test
    fun freeThemeRecreatesTheActivityInIt() {
        val before = screen.get()
        assertEquals(R.style.Theme_Capsule_Light_Haiku, themeOf(before))
        chooseTheme("pagoda")
        // Recreation makes the controller hand out a new activity instance, so identity with the
        // earlier one must fail.
        assertFalse(before === screen.get())
        assertEquals(R.style.Theme_Capsule_Dark_Pagoda, themeOf(screen.get()))
    }

    @Test
    fun paidThemeWithoutPurchaseOpensThePurchaseSheet() {
        val before = screen.get()
        chooseTheme("bumblebee")
        // Same instance and the default light theme: without a purchase the paid theme must
        // neither recreate nor apply.
        assertSame(before, screen.get())
        assertEquals(R.style.Theme_Capsule_Light_Haiku, themeOf(before))
        val sheet = BottomSheetBehavior.from(before.findViewById<View>(R.id.generic_sheet))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
    }
}
