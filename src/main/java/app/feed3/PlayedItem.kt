/*
 * Pairs a played record with a player state and an item id, giving value equality over all three
 * and using the id as the entry's identity.
 */
package app.feed3

import app.model.Played

class PlayedItem(val played: Played, val playerState: Int, private val itemId: Long) : PlaybackEntry() {
    /**
     * The id is boxed as Any on each read, so comparisons through the base type use equals, not
     * reference identity.
     */
    override val id: Any
        get() = itemId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayedItem) return false

        if (played != other.played) return false
        if (playerState != other.playerState) return false
        if (itemId != other.itemId) return false

        return true
    }

    /**
     * Hashes the same three fields equals compares, so equal items always hash equally; field
     * hashes 1, 2, 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = played.hashCode()
        result = 31 * result + playerState.hashCode()
        result = 31 * result + itemId.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayedItem(played=$played, playerState=$playerState, id=$itemId)"
    }
}
