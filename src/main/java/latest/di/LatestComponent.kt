package latest.di

import latest.LatestFragment

/**
 * Implemented by the application; fills the injectable members of a LatestFragment.
 */
interface LatestComponent {
    fun inject(fragment: LatestFragment)
}
