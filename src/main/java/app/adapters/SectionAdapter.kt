/*
 * Lists categories as text rows in a RecyclerView and reports row taps through onItemClick. Each
 * holder hides its icon once when created. On every bind it sets its label and a fresh click
 * listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AdapterListDelegate
import app.ui2.setGone
import io.galletix.core_objects.api.CategoryItem
import studio.goodegg.capsule.R

class SectionAdapter : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {
    var categories: List<CategoryItem> by AdapterListDelegate(this)

    var onItemClick: ((CategoryItem, View) -> Unit)? = null

    // region Lifecycle Methods
    // VH onCreateViewHolder(ViewGroup parent, int viewType)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_item_section, parent, false)
        return SectionViewHolder(view)
    }

    // int getItemCount()
    override fun getItemCount(): Int {
        return categories.size
    }

    // void onBindViewHolder(VH holder, int position)
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        // onItemClick is passed at bind time, so a newly assigned callback takes effect for each
        // row on its next bind.
        holder.bind(categories[position], onItemClick)
    }
    // endregion

    // region SectionViewHolder Class
    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleText: TextView = view.findViewById(R.id.section_text)
        private val iconView: ImageView = view.findViewById(R.id.section_icon)

        // Instance Block
        init {
            // The icon is hidden once here, and bind never shows it again.
            iconView.setGone()
        }

        fun bind(
            category: CategoryItem,
            clickListener: ((CategoryItem, View) -> Unit)?
        ) {
            titleText.text = category.label
            itemView.setOnClickListener {
                // The listener captures the category bound here, so a recycled row reports the
                // category it now shows.
                clickListener?.invoke(category, it)
            }
        }
    }
    // endregion
}
