/*
 * Inflates each screen layout under Robolectric with the app theme and passes the result to the
 * bind of its binding.
 */
package app.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import studio.goodegg.capsule.R

/** Every screen layout holds each view its binding looks up (bind throws on a missing id). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingTest {
    /**
     * The app theme wraps the context so that theme attributes used by the layouts resolve during
     * inflation.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(), R.style.Theme_Capsule_Dark_Haiku
    )

    /**
     * Inflated without a parent, so only the layout's own views are checked.
     */
    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null)

    @Test
    fun screenLayoutsBind() {
        // The test fails on the first bind that throws, and the layouts after it go unchecked in
        // that run.
        SettingsScreenBinding.bind(inflate(R.layout.fragment_settings_view))
        PodcastDetailBinding.bind(inflate(R.layout.fragment_feed_view))
        SubscriptionsBinding.bind(inflate(R.layout.fragment_subscription_view))
        ExploreBinding.bind(inflate(R.layout.explore))
        PlayerViewBinding.bind(inflate(R.layout.fragment_player_view))
        ItemsListBinding.bind(inflate(R.layout.items_list))
    }
}
