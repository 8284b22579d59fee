/*
 * Wraps a played record as a history entry whose identity is that record's total field.
 */
package app.feed3

import app.model.Played

class RecentItem(val recentItem: Played) : HistoryEntry() {
    /**
     * Read once at construction, so later changes to total would not move the id.
     */
    private val itemId = recentItem.total
    override val id: Any
        get() = itemId

    /**
     * Compares only the wrapped record; itemId derives from it, so it adds nothing here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentItem) return false

        if (recentItem != other.recentItem) return false

        return true
    }

    override fun hashCode(): Int {
        return recentItem.hashCode()
    }

    override fun toString(): String {
        return "RecentItem(recentItem=$recentItem)"
    }
}
