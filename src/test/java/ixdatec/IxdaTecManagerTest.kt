/*
 * Before each test, registers three IxdaTec entries with IxdaTecManager under a plain Application
 * and builds a Robolectric Activity. Each test then applies a theme and reads the activity's
 * resolved colorBackground. One test saves an entry by hand with auto off. The other turns auto
 * on, switches to night qualifiers, and applies the theme through ThemeHelper.
 */
package ixdatec

import android.app.Activity
import android.app.Application
import android.util.TypedValue
import androidx.test.core.app.ApplicationProvider
import app.theme.ThemeHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import studio.goodegg.capsule.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IxdaTecManagerTest {
    /**
     * Not final, because the night-mode test replaces it with an activity built after the
     * qualifier change.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        IxdaTecManager.setUp(
            ApplicationProvider.getApplicationContext<Application>(),
            IxdaTec(id = "dark-haiku", theme = R.style.Theme_Capsule_Dark_Haiku, stable = 1),
            IxdaTec(id = "haiku", theme = R.style.Theme_Capsule_Light_Haiku, stable = 0),
            IxdaTec(id = "pagoda", theme = R.style.Theme_Capsule_Dark_Pagoda)
        )
        activity = Robolectric.buildActivity(Activity::class.java).get()
    }

    /**
     * resolveAttribute is called with resolveRefs true, so a reference is followed to its final
     * value, and data holds the colour as an int.
     */
    private fun background(): Int = TypedValue().also {
        activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true)
    }.data

    @Test
    fun manualChoiceAppliesTheSavedDressCode() {
        IxdaTecManager.setAutoEnabled(activity, false)
        IxdaTecManager.saveIxdaTec("pagoda")
        IxdaTecManager.applyTheme(activity)
        assertEquals(0xFF1C1212.toInt(), background())
    }

    @Test
    fun autoFollowsNightMode() {
        IxdaTecManager.setAutoEnabled(activity, true)
        // The qualifier change applies to activities created after it, which is why a new activity
        // is built next.
        RuntimeEnvironment.setQualifiers("+night")
        activity = Robolectric.buildActivity(Activity::class.java).get()
        ThemeHelper.applyIxdaTec(activity, true)
        assertEquals(0xFF101418.toInt(), background())
    }
}
