/*
 * Search state that holds loaded result rows with their categories, with value equality over both
 * lists.
 */
package app.feed3

import io.galletix.core_objects.api.CategoryItem

class ResultsLoaded(val data: List<SearchResultData>, val categories: List<CategoryItem>) : SearchState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultsLoaded) return false

        // List equality is element by element and order-sensitive, so the same results in a new
        // order count as a different state.
        if (data != other.data) return false
        if (categories != other.categories) return false

        return true
    }

    /**
     * Hashes the same two lists equals checks, in the same order.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + categories.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResultsLoaded(data=$data, categories=$categories)"
    }
}
