/*
 * Stores a SavedStateRegistryOwner in a view tag and finds the nearest stored one by walking from
 * a view up through its View parents.
 */
package app.owner

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

fun View.findOwner(): SavedStateRegistryOwner? =
    generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner }
        .firstOrNull()

fun View.setOwner(owner: SavedStateRegistryOwner?) =
    this.setTag(R.id.view_tree_saved_state_registry_owner, owner)
