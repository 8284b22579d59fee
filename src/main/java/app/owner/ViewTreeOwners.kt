package app.owner

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner as SavedStateOwner

/**
 * Walks up from this view and returns the nearest owner tag, or null once the parents run out.
 */
fun View.findOwner(): SavedStateOwner? =
    generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner }
        .firstOrNull()

fun View.setOwner(owner: SavedStateOwner?) =
    this.setTag(R.id.view_tree_saved_state_registry_owner, owner)
