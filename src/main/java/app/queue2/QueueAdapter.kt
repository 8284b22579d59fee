/*
 * Shows a playback queue of headings, the current item and queue items in a RecyclerView, and
 * inflates each row from its view type used as a layout id. The rows live in queueItems, which
 * reads and writes through AdapterListDelegate with this adapter as its diff callback. moveItem
 * swaps entries in that list in place. dispatchQueueItems and removeItemAt only report queue items
 * to the queue listener. Row clicks and menu-icon touches go to the click and action listeners
 * that are passed in at each bind.
 */
package app.queue2

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.ImageLoader
import io.drarenor.belrevia.views.IconHeadingView
import java.util.Collections
import playlist.CurrentItem
import playlist.ListEntry
import playlist.QueueHeading
import playlist.QueueItem
import studio.goodegg.capsule.R
import playlist.ViewTypes

class QueueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DiffCallback<ListEntry> {
    /**
     * The delegate gets this adapter twice, once as the adapter and once as the DiffCallback
     * supplying change payloads.
     */
    var queueItems: List<ListEntry>     by   AdapterListDelegate(this, this)
    private var queueListener           : ((List<QueueItem>) -> Unit)? = null
    private var itemClickListener    : ((QueueItem) -> Unit)? = null
    private var itemActionListener   : ((QueueViewHolder) -> Unit)? = null

    /**
     * Always returns a non-null payload, which is the new entry itself.
     */
    override fun getChangePayload(oldItem: ListEntry, newItem: ListEntry): Any = newItem

    fun dispatchQueueItems() {
        // Keeps only QueueItem entries, so headings and the current item are left out of the
        // reported list.
        queueListener?.invoke(queueItems.mapNotNull { it as? QueueItem })
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Moves by adjacent swaps so the entries in between shift one place. From 1 to 3 it swaps
        // (1,2) then (2,3): the moved entry ends at 3, and the old entries at 2 and 3 end at 1 and
        // 2. From 3 to 1 it swaps (3,2) then (2,1).
        if (fromPosition < toPosition)
            for (i in fromPosition until toPosition)
                Collections.swap(queueItems, i, i + 1)
        else
            for (i in fromPosition downTo toPosition + 1)
                Collections.swap(queueItems, i, i - 1)

        // The list is reordered before notifying, so rebinds read the new order, and one move
        // notification covers the one entry that changed place.
        notifyItemMoved(fromPosition, toPosition)
    }

    // Reports the queue without the item at the given position; the adapter's own list is left as it is.
    fun removeItemAt(position: Int) {
        val item = queueItems[position]

        // Filtering by equality drops every entry equal to that item, not only the one at the
        // given position. The result keeps only QueueItem entries.
        queueListener?.invoke(queueItems.filter { it != item }.mapNotNull { it as? QueueItem })
    }

    fun setQueueListener(listener: ((List<QueueItem>) -> Unit)?) { queueListener = listener }

    override fun getItemCount() = queueItems.size

    override fun getItemViewType(position: Int): Int {
        val item = queueItems[position]

        // The when has no else, so ListEntry can only have these three kinds. The returned
        // constants also serve as layout ids in onCreateViewHolder.
        return when (item) {
            is QueueItem -> ViewTypes.QUEUE_ITEM
            is QueueHeading -> ViewTypes.HEADING
            is CurrentItem -> ViewTypes.CURRENT_ITEM
        }
    }

    fun setItemActionListener(listener: ((QueueViewHolder) -> Unit)?) { itemActionListener = listener }

    fun setItemClickListener(listener: ((QueueItem) -> Unit)?) { itemClickListener = listener }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = queueItems[position]

        // The casts depend on getItemViewType and onCreateViewHolder pairing each entry type with
        // its own holder class.
        when (item) {
            is QueueItem -> (holder as QueueViewHolder).bindQueueItem(item, itemActionListener, itemClickListener)
            is QueueHeading -> (holder as HeadingViewHolder).bind(item)
            is CurrentItem -> (holder as MediaViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater
            .from(parent.context)
            .inflate(viewType, parent, false)
            .let {
                // Any view type other than queue item or current item gets a HeadingViewHolder.
                when (viewType) {
                    ViewTypes.QUEUE_ITEM -> QueueViewHolder(it)
                    ViewTypes.CURRENT_ITEM -> MediaViewHolder(it)
                    else -> HeadingViewHolder(it)
                }
            }

    inner class QueueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleText = view.findViewById<TextView>(R.id.title)
        private val subtitleText = view.findViewById<TextView>(R.id.subtitle)
        private val artworkImage = view.findViewById<ImageView>(R.id.artwork)
        private val menuIcon = view.findViewById<ImageView>(R.id.menuIcon)

        fun bindQueueItem(queueItem: QueueItem, actionListener: ((QueueViewHolder) -> Unit)?, clickListener: ((QueueItem) -> Unit)?) {
            titleText.text = queueItem.item.title
            subtitleText.text = queueItem.item.author

            ImageLoader.loadImageOnPreDraw(artworkImage, queueItem.item.imageUrl)
            // Both listeners are set again on every bind, so a recycled holder reports its current
            // item and the listeners from this bind.
            menuIcon.setOnTouchListener { view, event -> onTouch(actionListener, this, view, event) }
            itemView.setOnClickListener { view -> onClick(clickListener, queueItem, view) }
        }

        private fun onTouch(actionListener: ((QueueViewHolder) -> Unit)?, viewHolder: QueueViewHolder, view: View, event: MotionEvent): Boolean {
            // Fires the action listener only on the first touch down. Returning false leaves the
            // touch to normal handling.
            if (event.actionMasked == MotionEvent.ACTION_DOWN && actionListener != null)
                actionListener(viewHolder)
            return false
        }

        private fun onClick(clickListener: ((QueueItem) -> Unit)?, queueItem: QueueItem, view: View) {
            if (clickListener != null)
                clickListener(queueItem)
        }
    }

    inner class HeadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The heading layout's root view must itself be an IconHeadingView, or this cast throws.
         */
        private val headingView: IconHeadingView = view as IconHeadingView

        fun bind(item: QueueHeading) { headingView.setText(item.heading) }
    }

    inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleText: TextView = view.findViewById(R.id.title)
        private val subtitleText: TextView = view.findViewById(R.id.subtitle)
        private val artworkImage: ImageView = view.findViewById(R.id.artwork)

        fun bind(item: CurrentItem) {
            titleText.text = item.item.title
            subtitleText.text = item.item.author

            ImageLoader.loadImageOnPreDraw(artworkImage, item.item.imageUrl)
        }
    }
}
