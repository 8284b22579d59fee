/*
 * Starts the app over a ReplacementBackend and launches the launcher activity, which must start
 * OnBoardingActivity on the first run. The test builds that activity from the same intent, steps
 * through it with action_button, picks the pagoda row, and checks that the onboarding finishes. A
 * second launch must start nothing, and its activity must carry the Dark Pagoda theme.
 */
package start

import android.Manifest
import android.view.ContextThemeWrapper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import backend.ReplacementBackend
import io.drarenor.capsule.mvvm.onboarding.OnBoardingActivity
import ixdatec.IxdaTecManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import studio.goodegg.capsule.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class OnBoardingTest {

    @Test
    fun firstRunOpensOnboardingAndFinishingItKeepsTheChosenThemeAndItClosedNextTime() {
        val backend = ReplacementBackend(0).start()
        try {
            val app = StartProgram.startApp(backend)
            // With notifications allowed, MainActivity asks for nothing else on its start.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // launch returns the ActivityController after setup; nextStartedActivity is the intent
            // that activity started.
            val first = StartProgram.launch(app).get()
            val intent = shadowOf(first).nextStartedActivity
            assertEquals(OnBoardingActivity::class.java.name, intent.component!!.className)

            // Built from the intent the launcher activity sent, so the onboarding gets the same
            // extras.
            val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
            val next = onboarding.findViewById<Button>(R.id.action_button)
            next.performClick()
            // With 0 ms, settle skips its wait loop and idles the main looper once.
            StartProgram.settle(0)
            // The fifth row is pagoda (the first is Auto), neither light nor dark default: choosing
            // it saves it by hand.
            val list = onboarding.findViewById<RecyclerView>(R.id.onboarding_list)
            list.scrollToPosition(4)
            // The scroll takes effect only after the looper idles; until then, position 4 may have
            // no view holder.
            StartProgram.settle(0)
            list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
            assertEquals("pagoda", IxdaTecManager.savedKey)
            next.performClick()
            // Two more presses move past the remaining pages and finish the activity.
            next.performClick()
            assertTrue(onboarding.isFinishing)

            val main = StartProgram.launch(app).get()
            // Null means this second launch started no other activity, so the onboarding stays
            // closed.
            assertNull(shadowOf(app).nextStartedActivity)
            // Reads the activity's theme resource id through reflection on getThemeResId.
            assertEquals(R.style.Theme_Capsule_Dark_Pagoda, ContextThemeWrapper::class.java.getMethod("getThemeResId").invoke(main))
        } finally {
            backend.stop()
        }
    }
}
