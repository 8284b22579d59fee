package s4

import playlist.PlaylistFragment

/**
 * Implemented by the application; fills the injectable members of a PlaylistFragment.
 */
interface PlaylistComponent {
    fun inject(fragment: PlaylistFragment)
}
