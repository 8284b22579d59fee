/*
 * Shows played episodes and date headings in one RecyclerView. Assigning playedItems goes through
 * AdapterListDelegate with this adapter as its DiffCallback, so a row whose played entry is
 * unchanged gets only its new player state as a payload. bindItemWithPayloads then recolours just
 * the title instead of rebinding the whole row. The three click listeners live on the adapter and
 * are handed to each holder on every full bind, so a listener set later reaches a row only when
 * that row is fully bound again. The view type picks the holder: the listen layout id gives an
 * ItemViewHolder, and -1 gives a heading.
 */
package app.played2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed3.PlayedHeading
import app.feed3.PlayedItem
import app.feed3.SearchItem
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.ImageLoader
import app.ui2.inflateView
import app.util.applyTextColor
import app.util.formatRemaining
import io.drarenor.capsule.widgets.CardedOutlineProvider
import io.drarenor.belrevia.views.IconHeadingView
import studio.goodegg.capsule.R

class PlayedItemsAdapter : RecyclerView.Adapter<PlayedItemsAdapter.BaseViewHolder>(), DiffCallback<SearchItem> {
    var playedItems: List<SearchItem> by AdapterListDelegate<SearchItem>(
        adapter = this,
        diffCallback = this
    )

    private var itemClickListener: ((PlayedItem, View) -> Unit)? = null
    private var moreClickListener: ((PlayedItem, View) -> Unit)? = null
    private var markAsPlayedListener: ((PlayedItem, View) -> Unit)? = null

    /**
     * Only played rows whose played entry is unchanged get a payload, the new playerState. Other
     * changes and headings return null, which leaves no payload for bindItemWithPayloads, so it
     * falls back to a full bind.
     */
    override fun getChangePayload(oldItem: SearchItem, newItem: SearchItem): Any? {
        // Example: old and new PlayedItem share the same played entry but the state changes from
        // playing to paused, so the new playerState becomes the payload. If the old item was a
        // heading, the safe cast gives null and the comparison fails.
        if (newItem !is PlayedItem || (oldItem as? PlayedItem)?.played != newItem.played) {
            return null
        }

        return newItem.playerState
    }

    /**
     * Passes the adapter's current listeners, so a holder always gets whichever listeners were set
     * most recently.
     */
    fun bindItem(holder: BaseViewHolder, position: Int) {
        holder.bind(
            playedItems[position],
            itemClickListener,
            moreClickListener,
            markAsPlayedListener
        )
    }

    fun bindItemWithPayloads(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An Int payload carries only a new player state, so just the title colour is refreshed.
        val payload = payloads.getOrNull(0)
        if (payload is Int) {
            (holder as? ItemViewHolder)?.setTitleResource(payload)
        } else {
            // No payload or a non-Int payload means a full bind. An Int payload for a heading
            // holder is ignored because the safe cast fails.
            bindItem(holder, position)
        }
    }

    /**
     * The view type is inflated directly as the layout; -1, used for headings, gets an
     * IconHeadingView built in code instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = if (viewType == R.layout.listen_item_view_holder) {
        ItemViewHolder(parent.inflateView(viewType))
    } else {
        HeadingViewHolder(IconHeadingView(parent.context))
    }

    fun setOnItemClickListener(listener: ((PlayedItem, View) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnMoreClickListener(listener: ((PlayedItem, View) -> Unit)?) {
        moreClickListener = listener
    }

    fun setOnMarkAsPlayedListener(listener: ((PlayedItem, View) -> Unit)?) {
        markAsPlayedListener = listener
    }

    override fun getItemCount() = playedItems.size

    // Headings use -1 as view type, played items use their layout id.
    override fun getItemViewType(position: Int) = if (playedItems[position] is PlayedHeading) {
        -1
    } else {
        R.layout.listen_item_view_holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    /**
     * Listeners come in through bind rather than being kept by the holder, so each bind can supply
     * the adapter's latest ones.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            playedViewItem: SearchItem,
            itemClick: ((PlayedItem, View) -> Unit)?,
            moreClick: ((PlayedItem, View) -> Unit)?,
            markAsPlayed: ((PlayedItem, View) -> Unit)?
        )
    }

    inner class ItemViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Child views are looked up once, when the holder is created, and reused across rebinds.
         */
        private val titleText = itemView.findViewById<TextView>(R.id.subscription_item_title)
        private val imageView = itemView.findViewById<ImageView>(R.id.subscription_item_image)
        private val authorText = itemView.findViewById<TextView>(R.id.subscription_item_author)
        private val moreButton = itemView.findViewById<ImageView>(R.id.more_button)
        private val markAsPlayedButton = itemView.findViewById<ImageView>(R.id.mark_as_played)

        private fun onItemClicked(
            listener: ((PlayedItem, View) -> Unit)?,
            subscriptionViewItem: PlayedItem
        ) {
            listener?.invoke(subscriptionViewItem, itemView)
        }

        private fun onMarkAsPlayedClicked(
            listener: ((PlayedItem, View) -> Unit)?,
            subscriptionViewItem: PlayedItem
        ) {
            listener?.invoke(subscriptionViewItem, itemView)
        }

        private fun onMoreClicked(
            listener: ((PlayedItem, View) -> Unit)?,
            subscriptionViewItem: PlayedItem
        ) {
            // Unlike the row and mark-as-played callbacks, which receive the whole row, this one
            // receives the more button, so the caller can anchor to it.
            listener?.invoke(subscriptionViewItem, this.moreButton)
        }

        override fun bind(
            playedViewItem: SearchItem,
            itemClick: ((PlayedItem, View) -> Unit)?,
            moreClick: ((PlayedItem, View) -> Unit)?,
            markAsPlayed: ((PlayedItem, View) -> Unit)?
        ) {
            // Any other item type returns early and leaves the previous contents in place.
            val item = playedViewItem as? PlayedItem ?: return

            titleText.text = item.played.title
            ImageLoader.loadImageOnPreDraw(imageView, item.played.imageUrl)
            // Despite its name, the author field shows the remaining time, computed from the
            // current position and the playback duration.
            authorText.text = item.played.currentPosition.formatRemaining(item.played.playbackDuration)
            // A new outline provider is created on every bind.
            itemView.outlineProvider = CardedOutlineProvider("middle")

            // This uses the same call as setTitleResource, so a full bind and a payload update
            // give the title the same colour for the same player state.
            titleText.applyTextColor(item.playerState)

            // Listeners are set again on every bind so that they capture this item; otherwise a
            // recycled row would report the item it showed before.
            itemView.setOnClickListener {
                onItemClicked(itemClick, item)
            }

            markAsPlayedButton.setOnClickListener {
                onMarkAsPlayedClicked(markAsPlayed, item)
            }

            moreButton.setOnClickListener {
                onMoreClicked(moreClick, item)
            }
        }

        /**
         * Called from bindItemWithPayloads with the Int player state taken from getChangePayload.
         */
        fun setTitleResource(resId: Int) {
            titleText.applyTextColor(resId)
        }
    }

    inner class HeadingViewHolder(view: View) : BaseViewHolder(view) {
        private val headingView = itemView as IconHeadingView

        override fun bind(
            playedViewItem: SearchItem,
            itemClick: ((PlayedItem, View) -> Unit)?,
            moreClick: ((PlayedItem, View) -> Unit)?,
            markAsPlayed: ((PlayedItem, View) -> Unit)?
        ) {
            // Only PlayedHeading items bind. The icon is always the calendar.
            val item = playedViewItem as? PlayedHeading ?: return

            headingView.setText(item.heading)
            headingView.setIcon(R.drawable.ic_calendar)
        }
    }
}
