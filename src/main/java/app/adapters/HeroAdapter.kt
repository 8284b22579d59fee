/*
 * Shows search results as image tiles in a RecyclerView. Position 0 uses a larger trending layout
 * and every other position uses a cornered image layout. getItemViewType returns a layout resource
 * id, and onCreateViewHolder inflates that id directly. Each holder loads its item's image URL on
 * bind and reports taps through onItemClick.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.feed3.SearchResultData
import app.ui2.AdapterListDelegate
import app.ui2.ImageLoader
import studio.goodegg.capsule.R

class HeroAdapter : RecyclerView.Adapter<HeroAdapter.HeroViewHolder>() {
    /**
     * Reassigning this list goes through an AdapterListDelegate that is given this adapter.
     */
    var searchResults: List<SearchResultData> by AdapterListDelegate(this)

    var onItemClick: ((SearchResultData, View) -> Unit)? = null

    // region Lifecycle Methods
    // VH onCreateViewHolder(ViewGroup parent, int viewType)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The callback is read here, when the holder is created, so a later assignment to
        // onItemClick reaches only holders created after it. The size is 500 for the trending
        // layout and 300 otherwise.
        return HeroViewHolder(
            view,
            if (viewType == R.layout.view_hero_trending_item) 500 else 300,
            onItemClick
        )
    }

    // int getItemCount()
    override fun getItemCount(): Int {
        return searchResults.size
    }

    // int getItemViewType(int position)
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            R.layout.view_hero_trending_item
        } else {
            R.layout.view_cornered_image_item
        }
    }

    // void onBindViewHolder(VH holder, int position)
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {
        holder.bind(searchResults[position])
    }
    // endregion

    // region HeroViewHolder Class
    inner class HeroViewHolder(
        itemView: View,
        private val imageSize: Int,
        private val clickListener: ((SearchResultData, View) -> Unit)?
    ) : RecyclerView.ViewHolder(itemView) {

        private lateinit var result: SearchResultData
        private val imageView: ImageView = itemView.findViewById(R.id.item_image)

        // Instance Block
        init {
            // The listener reads result at tap time, so a recycled holder reports the item it is
            // currently bound to.
            itemView.setOnClickListener { onItemClick(it) }
        }

        private fun onItemClick(view: View) {
            clickListener?.invoke(result, view)
        }

        fun bind(result: SearchResultData) {
            this.result = result
            ImageLoader.loadImageOnPreDraw(
                imageView,
                result.data.imageUrl
            )
        }
    }
    // endregion
}
