/*
 * Property delegate that holds a RecyclerView adapter's list. On each assignment it diffs the old
 * list against the new one with DiffUtil and sends the changes to the adapter.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty

class AdapterListDelegate<T : Any>(
    private val adapter: RecyclerView.Adapter<*>,
    private val diffCallback: DiffCallback<T>? = null
) {
    private var items: List<T> = emptyList()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): List<T> {
        return items
    }

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: List<T>
    ) {
        DiffUtil.calculateDiff(
            @Suppress("UNCHECKED_CAST")
            FeedItemDiffCallback.create(items, value, diffCallback as DiffCallback<Any>?)
        ).dispatchUpdatesTo(adapter)
        // Assigned only after the diff, which must still see the old list.
        items = value
    }
}
