/*
 * Handles touch for the queue list: queue rows can be dragged up or down, or swiped toward the
 * start edge to remove them from the adapter. While a row is swiped, onChildDraw paints a colored
 * strip with a white delete icon at the row's right side before the default drawing moves the row.
 * When any gesture ends, clearView asks the adapter to publish its items.
 */
package playlist

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.queue2.QueueAdapter
import studio.goodegg.capsule.R

class SwipeCallback(
    private val playlistAdapter: QueueAdapter,
    context: Context
) : ItemTouchHelper.Callback() {

    private val paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Fails at construction with IllegalStateException if the drawable cannot be loaded.
     */
    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete)?.apply {
        setTint(Color.WHITE)
    } ?: error("Delete icon not found")
    private val iconWidth = deleteIcon.intrinsicWidth
    private val iconHeight = deleteIcon.intrinsicHeight
    private val background = ColorDrawable(context.getColor(R.color.delete_background))

    // Erases the given area using the CLEAR transfer mode
    private fun drawDeleteBackground(
        canvas: Canvas?,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        canvas?.drawRect(left, top, right, bottom, paint)
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) = when (direction) {
        // Only START is enabled as a swipe direction, so removal uses the row's current adapter
        // position and any other direction does nothing.
        ItemTouchHelper.START -> playlistAdapter.removeItemAt(viewHolder.adapterPosition)
        else -> Unit
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Called when a drag or swipe finishes, so the adapter publishes its items once per
        // gesture.
        playlistAdapter.dispatchQueueItems()
    }

    /**
     * Only queue rows can move. Any other holder gets 0 and can be neither dragged nor swiped.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ) = when (viewHolder) {
        is QueueAdapter.QueueViewHolder -> makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.START
        )
        else -> 0
    }

    override fun isLongPressDragEnabled() = true
    override fun isItemViewSwipeEnabled() = true

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val height = itemView.bottom - itemView.top

        if (dX == 0f && !isCurrentlyActive) {
            drawDeleteBackground(
                c,
                itemView.right + dX,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat()
            )
        } else {
            // The strip runs from the row's right edge back by the swipe offset. For example, with
            // right 1080 and dX -200, it spans 880 to 1080.
            background.setBounds(
                itemView.right + dX.toInt(),
                itemView.top,
                itemView.right,
                itemView.bottom
            )
            background.draw(c)
            // The icon is centered vertically, and its right margin equals its vertical margin.
            // For example, with row height 96 and icon height 24, the margin is 36, so the icon's
            // right edge is 36 px inside the row.
            val top = itemView.top + (height - iconHeight) / 2
            val left = itemView.right - (height - iconHeight) / 2 - iconWidth
            val right = itemView.right - (height - iconHeight) / 2
            val bottom = top + iconHeight
            deleteIcon.setBounds(left, top, right, bottom)
            deleteIcon.draw(c)
        }

        // The default implementation moves the row by dX and dY, so the strip drawn above shows in
        // the space the row leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ) = when (target) {
        is QueueAdapter.QueueViewHolder -> {
            // Moves the entry in the adapter between the dragged row's position and the target's
            // position.
            playlistAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            true
        }
        else -> true
    }

}
