/*
 * Connects a SubscriptionAdapter to ItemTouchHelper for drag-only reordering: swiping is off, each
 * step of a drag moves the item inside the adapter, and clearView reports the result.
 */
package app.subscriptions2

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ui.adapters.SubscriptionAdapter

/**
 * Long press drags a subscription in any direction of the grid; the new order is published once,
 * when the drag ends.
 */
class SubscriptionDragCallback(
    private val subscriptionAdapter: SubscriptionAdapter,
    context: Context
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder) =
        makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
            0
        )

    /**
     * Called for each item the dragged one passes over; returning true accepts the move so the
     * drag goes on from the new position.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        subscriptionAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) = Unit

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView also runs when a long press ends without any move, so the order may be
        // reported unchanged.
        subscriptionAdapter.dispatchListChanged()
    }

    override fun isLongPressDragEnabled() = true
    override fun isItemViewSwipeEnabled() = false
}
