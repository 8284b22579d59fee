package latest.di

import latest.LatestFragment

/**
 * Implemented by the application, which injects the latest tab.
 */
interface LatestComponent {
    fun injectLatestFragment(fragment: LatestFragment)
}
