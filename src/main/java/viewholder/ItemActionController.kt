package viewholder

import android.view.View

/**
 * Opens an episode, or shows its options menu, for a tapped row.
 */
interface ItemActionController {
    fun open(item: Any)
    fun showOptionsMenu(viewAnchor: View, item: Any)
}
