package app.ui2

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty

/**
 * Delegate: assigning a list diffs it against the current one and sends fine-grained notifications
 * to the adapter.
 */
class AdapterListDelegate(
    private val adapter: RecyclerView.Adapter<*>,
    private val diffCallback: DiffCallback? = null
) {
    private var items: List<Any> = emptyList()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): List<Any> {
        return items
    }

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: List<Any>
    ) {
        // The diff is computed on the calling thread, so a large list blocks it.
        DiffUtil.calculateDiff(
            FeedItemDiffCallback.create(items, value, diffCallback)
        ).dispatchUpdatesTo(adapter)
        items = value
    }
}
