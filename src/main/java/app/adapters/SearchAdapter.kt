/*
 * Lists search results with an image, title, artist and subscribe icon, and can refresh only the
 * icon when the subscription state changes. The adapter passes itself to AdapterListDelegate as
 * the DiffCallback. getChangePayload yields the new item when isSubscribed differs, and the
 * payload overload of onBindViewHolder then calls updateSubscription instead of a full bind. Item
 * and subscribe taps go to the two callbacks, which are read when each holder is created.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed3.SearchResultData
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.ImageLoader
import studio.goodegg.capsule.R

class SearchAdapter : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>(),
    DiffCallback<SearchResultData> {
    var searchResults: List<SearchResultData> by AdapterListDelegate(this, this)
    var onItemClick: ((SearchResultData, View) -> Unit)? = null
    var onSubscribeClick: ((SearchResultData, View) -> Unit)? = null

    // region Lifecycle Methods
    // VH onCreateViewHolder(ViewGroup parent, int viewType)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_view_search, parent, false)
        return SearchViewHolder(view, onItemClick, onSubscribeClick)
    }

    // int getItemCount()
    override fun getItemCount(): Int {
        return searchResults.size
    }

    // void onBindViewHolder(VH holder, int position)
    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bind(searchResults[position])
    }
    // endregion

    override fun onBindViewHolder(
        holder: SearchViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; anything else, including an empty payload list, falls
        // back to the full bind.
        val item = payloads.getOrNull(0) as? SearchResultData
        return if (item != null) {
            holder.updateSubscription(item)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getChangePayload(oldItem: SearchResultData, newItem: SearchResultData): Any? {
        // Example: an item going from unsubscribed to subscribed returns newItem, while an
        // unchanged subscription state returns null.
        return if (oldItem.isSubscribed != newItem.isSubscribed) newItem else null
    }

    // region SearchViewHolder Class
    inner class SearchViewHolder(
        itemView: View,
        private val itemClickListener: ((SearchResultData, View) -> Unit)?,
        private val subscribeClickListener: ((SearchResultData, View) -> Unit)?
    ) : RecyclerView.ViewHolder(itemView) {

        private lateinit var result: SearchResultData
        private val imageView: ImageView = itemView.findViewById(R.id.discovery_gradient_image)
        private val titleView: TextView = itemView.findViewById(R.id.title_text)
        private val artistView: TextView = itemView.findViewById(R.id.artist_text)
        private val subscribeIcon: ImageView = itemView.findViewById(R.id.subscribe_icon)

        // Instance Block
        init {
            itemView.setOnClickListener { onItemClick(it) }
            subscribeIcon.setOnClickListener { onSubscribeClick(it) }
        }

        private fun onItemClick(view: View) {
            // The item callback gets the image view, not the tapped view.
            itemClickListener?.invoke(result, imageView)
        }

        private fun onSubscribeClick(view: View) {
            // The subscribe callback gets the whole row view rather than the tapped icon.
            subscribeClickListener?.invoke(result, itemView)
        }

        fun bind(result: SearchResultData) {
            this.result = result
            ImageLoader.loadImageOnPreDraw(imageView, result.data.imageUrl)
            titleView.text = result.data.trackTitle
            artistView.text = result.data.artist
            // The icon picks the subscribed or subscribe drawable from isSubscribed, the same
            // choice updateSubscription makes.
            subscribeIcon.setImageResource(if (result.isSubscribed) R.drawable.subscribed_icon else R.drawable.subscribe_icon)
        }

        fun updateSubscription(result: SearchResultData) {
            // result is replaced as well, so later taps report the updated subscription state.
            this.result = result
            subscribeIcon.setImageResource(if (result.isSubscribed) R.drawable.subscribed_icon else R.drawable.subscribe_icon)
        }
    }
    // endregion
}
