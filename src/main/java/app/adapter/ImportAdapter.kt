/*
 * Shows import candidates in a RecyclerView list, diffed by id so a newly submitted list updates
 * row by row. Each bound row writes its switch state straight into the ImportItem object it shows,
 * so the adapter's own list carries the person's choices. selectedItems reads them back from
 * currentList, with no separate selection set.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.podcast.importer.ImportItem
import app.ui2.ImageLoader.loadImage
import app.ui2.inflateView
import app.ui2.setTextIfChanged
import app.ui2.setVisible
import studio.goodegg.capsule.R

/**
 * Lists the import candidates; each row's switch sets the item's subscribe flag, and
 * selectedItems returns the items left switched on.
 */
class ImportAdapter : ListAdapter<ImportItem, ImportAdapter.ImportViewHolder>(ImportItemDiff) {

    /**
     * Reads the flags the row switches wrote; items whose rows were never bound keep the subscribe
     * value they were submitted with.
     */
    fun selectedItems(): List<ImportItem> = currentList.filter { it.subscribe }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImportViewHolder(parent.inflateView(R.layout.view_toggle_item))

    override fun onBindViewHolder(holder: ImportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ImportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val toggleSwitch = itemView.findViewById<Switch>(R.id.toggle)
        private val titleView = itemView.findViewById<TextView>(R.id.item_title)
        private val subTitleView = itemView.findViewById<TextView>(R.id.item_sub_title)
        private val imageView = itemView.findViewById<ImageView>(R.id.image)

        fun bind(item: ImportItem) {
            titleView.setTextIfChanged(item.title)
            subTitleView.setTextIfChanged(item.author)
            subTitleView.setVisible()
            imageView.loadImage(item.feedImage, IMAGE_SIZE)
            // Cleared first, so restoring a recycled row's state does not change another item.
            toggleSwitch.setOnCheckedChangeListener(null)
            toggleSwitch.isChecked = item.subscribe
            // The listener captures this item, so toggling changes the same object in currentList
            // that selectedItems later filters.
            toggleSwitch.setOnCheckedChangeListener { _, checked -> item.subscribe = checked }
        }
    }

    private object ImportItemDiff : DiffUtil.ItemCallback<ImportItem>() {
        /**
         * Matching by id alone lets DiffUtil keep a row in place when its other fields change;
         * contents are then compared with the item's equals.
         */
        override fun areItemsTheSame(oldItem: ImportItem, newItem: ImportItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ImportItem, newItem: ImportItem) = oldItem == newItem
    }

    private companion object {
        const val IMAGE_SIZE = 200
    }
}
