package app.owner

import android.view.View

/**
 * Walks up from this view and returns the nearest owner tag, or null once the parents run out.
 */
fun View.findOwner(): SavedStateOwner? =
    generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(OwnerTagKey.owner) as? SavedStateOwner }
        .firstOrNull()

fun View.setOwner(owner: SavedStateOwner?) =
    this.setTag(OwnerTagKey.owner, owner)
