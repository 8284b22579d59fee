/*
 * Handles the one screen tied to a bottom navigation tab: for SearchScreen it selects the search
 * item in the current activity's navigation view. A missing view, any other screen or any error in
 * the chain gives Unhandled. Actions fall back to the interface default, which does nothing and
 * emits Unit.
 */
package app.navigation2

import androidx.appcompat.app.AppCompatActivity
import capsule.di.ComponentProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import studio.goodegg.capsule.R

class TabNavigator(private val activityContainer: ComponentProvider) : Navigator {

    private fun selectBottomNavigationItem(activity: AppCompatActivity, screen: Screen): NavResult {
        val bottomNavigationView = activity.findViewById<BottomNavigationView>(R.id.navigation)
            ?: return Unhandled
        return when (screen) {
            SearchScreen -> {
                // Setting selectedItemId acts like tapping the search tab, so the view's selection
                // listener runs. It does more than move the highlight.
                bottomNavigationView.selectedItemId = R.id.action_search
                Handled
            }
            else -> Unhandled
        }
    }

    override fun navigate(screen: Screen): Single<NavResult> = activityContainer.activity
        .map { selectBottomNavigationItem(it as AppCompatActivity, screen) }
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturnItem(Unhandled)

}
