/*
 * Shows a mixed list of headings, sections and recently played episodes in a RecyclerView.
 * getItemViewType picks a view type code from each ListItem's runtime class, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then hands the item and the
 * current itemClickListener to that holder's bind. The list itself is read and written through
 * AdapterListDelegate, which is built with this adapter.
 */
package listen.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed3.Heading
import app.feed3.ListItem
import app.feed3.RecentItem
import app.feed3.Section
import app.model.Played
import app.ui2.AdapterListDelegate
import app.ui2.ImageLoader
import app.ui2.setGone
import app.util.formatRemaining
import io.drarenor.capsule.widgets.CardedOutlineProvider
import io.drarenor.belrevia.views.IconHeadingView
import studio.goodegg.capsule.R

class ListenItemsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder treats any code other than the heading and section codes as a plain item
     * row, itemViewType included.
     */
    private val sectionViewType = 1000
    private val headingViewType = 1001
    private val itemViewType = 1002

    /**
     * Each row captures this value when it is bound, so a new listener reaches only rows bound
     * after the change; null leaves a clicked row doing nothing.
     */
    var itemClickListener: ((ListItem, View) -> Unit)? = null

    private val listenItemsDelegate = AdapterListDelegate<ListItem>(this)
    var listenItems by listenItemsDelegate

    /**
     * A common base lets bindItem call bind without knowing which concrete holder it has.
     */
    abstract inner class ListenItemBaseHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(
            listenItem: ListItem,
            clickListener: ((ListItem, View) -> Unit)?
        )
    }

    inner class ListenItemHolder(
        view: View
    ) : ListenItemBaseHolder(view) {
        private val titleView = view.findViewById<TextView>(R.id.subscription_item_title)
        private val imageView = view.findViewById<ImageView>(R.id.subscription_item_image)
        private val authorView = view.findViewById<TextView>(R.id.subscription_item_author)

        init {
            // Both buttons are hidden once, when the holder is created, so reused holders keep
            // them hidden.
            itemView.findViewById<View>(R.id.more_button).setGone()
            itemView.findViewById<View>(R.id.mark_as_played).setGone()
        }

        private fun bindPodcast(played: Played) {
            ImageLoader.loadImageOnPreDraw(imageView, played.imageUrl)
            titleView.text = played.title
            // The author line shows the remaining time, worked out from currentPosition and
            // playbackDuration.
            authorView.text = played.currentPosition.formatRemaining(played.playbackDuration)
        }

        override fun bind(
            listenItem: ListItem,
            clickListener: ((ListItem, View) -> Unit)?
        ) {
            // Only a RecentItem fills the title, image and time; every item still gets the outline
            // and the click listener.
            if (listenItem is RecentItem) {
                bindPodcast(listenItem.recentItem)
            }
            itemView.outlineProvider = CardedOutlineProvider("middle")
            itemView.setOnClickListener {
                clickListener?.invoke(listenItem, it)
            }
        }

    }

    inner class SectionHolder(view: View) : ListenItemBaseHolder(view) {
        private val titleView = view.findViewById<TextView>(R.id.section_text)
        private val iconView = view.findViewById<ImageView>(R.id.section_icon)

        override fun bind(
            listenItem: ListItem,
            clickListener: ((ListItem, View) -> Unit)?
        ) {
            (listenItem as? Section)?.run {
                titleView.text = title
                iconView.setImageResource(resIcon)
                itemView.setOnClickListener {
                    clickListener?.invoke(listenItem, it)
                }
            }
        }

    }

    inner class IconHeadingHolder(view: View) : ListenItemBaseHolder(view) {
        /**
         * The cast holds because onCreateViewHolder builds this holder from an IconHeadingView.
         */
        private val heading = itemView as IconHeadingView

        override fun bind(
            listenItem: ListItem,
            clickListener: ((ListItem, View) -> Unit)?
        ) {
            (listenItem as? Heading)?.run {
                heading.setText(title)
                // A blank title gets no setIcon call.
                if (title.isNotBlank()) {
                    heading.setIcon(R.drawable.ic_listen_bottom)
                }
            }
        }

    }

    fun bindItem(
        holder: ListenItemBaseHolder,
        position: Int
    ) {
        holder.bind(listenItems[position], itemClickListener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListenItemBaseHolder {
        return when (viewType) {
            headingViewType -> {
                // The heading view is built in code rather than inflated from a layout.
                IconHeadingHolder(IconHeadingView(parent.context))
            }
            sectionViewType -> {
                SectionHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.view_item_section, parent, false)
                )
            }
            else -> {
                ListenItemHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.listen_item_view_holder, parent, false)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return listenItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a Heading returns 1001, which gives an IconHeadingHolder, and a RecentItem
        // returns 1002, which falls to the ListenItemHolder branch.
        return when(listenItems[position]) {
            is Heading -> headingViewType
            is Section -> sectionViewType
            else -> itemViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only ListenItemBaseHolder subclasses.
        bindItem(holder as ListenItemBaseHolder, position)
    }

}
