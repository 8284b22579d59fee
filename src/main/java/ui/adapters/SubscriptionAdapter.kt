/*
 * Shows subscriptions in a RecyclerView list. The list is held by a delegate that is given this
 * adapter. Each row binds its image, title and artist, and a tap reports the subscription together
 * with that row's image view. A drag reorders the list in place before the move is notified.
 * dispatchListChanged hands the current order to onListChanged.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Subscription
import app.ui2.AdapterListDelegate
import app.ui2.ImageLoader.loadImageOnPreDraw
import app.ui2.setGone
import studio.goodegg.capsule.R

class SubscriptionAdapter : RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder>() {

    private val subscriptionsDelegate = AdapterListDelegate<Subscription>(this)

    var subscriptions: List<Subscription> by subscriptionsDelegate
    var onItemClick: ((sub: Subscription, itemImageView: ImageView) -> Unit)? = null
    var onListChanged: ((subs: List<Subscription>) -> Unit)? = null

    /**
     * Does nothing while onListChanged is null, and it passes the list as it is after any moves.
     */
    fun dispatchListChanged() {
        onListChanged?.invoke(subscriptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubscriptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_subscription_item, parent, false))
    override fun getItemCount() = subscriptions.size
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bindSubscription(subscriptions[position], onItemClick)
    }

    /**
     * Moves the item one slot at a time, so the items in between each shift by one. For example,
     * from 1 to 3 swaps (1,2) and then (2,3), which leaves the old items 2 and 3 at positions 1
     * and 2. The list must allow set, or Collections.swap throws.
     */
    fun moveItem(from: Int, to: Int) {
        if (from < to) {
            for (i in from until to)
                java.util.Collections.swap(subscriptions, i, i + 1)
        } else {
            for (i in from downTo to + 1)
                java.util.Collections.swap(subscriptions, i, i - 1)
        }
        notifyItemMoved(from, to)
    }

    inner class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindSubscription(subscription: Subscription, onItemClick: ((sub: Subscription, itemImageView: ImageView) -> Unit)?) {
            val itemImage = itemView.findViewById<ImageView>(R.id.subscription_item_image)!!
            itemImage.loadImageOnPreDraw(subscription.imageUrl)

            val itemTitle = itemView.findViewById<TextView>(R.id.subscription_item_title)
            itemTitle.text = subscription.title
            itemTitle.setGone()
            itemView.findViewById<TextView>(R.id.subscription_item_author).apply {
                text = subscription.artist
                setGone()
            }

            // The listener passed in at bind time is captured here, so a later change to
            // onItemClick reaches a row only after it is bound again.
            itemView.setOnClickListener { onItemClick?.invoke(subscription, itemImage) }
        }
    }
}
