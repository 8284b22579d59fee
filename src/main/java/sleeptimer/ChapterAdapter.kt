/*
 * Lists chapters in a RecyclerView, one TextView row each. A tapped row's Chapter and view go to
 * the listener set through setOnChapterClickListener.
 */
package sleeptimer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.inflateView
import app.ui2.formatDuration
import io.galletix.core_objects.api.Chapter
import studio.goodegg.capsule.R

class ChapterAdapter(
    private val chapters: List<Chapter>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The listener is read at click time, so one set after rows are bound still receives clicks,
     * and null drops them.
     */
    private var clickListener: (Function2<Chapter, View, Unit>?) = null
    private fun onItemClick(position: Chapter, itemView: View) {
        clickListener?.invoke(position, itemView)
    }

    fun setOnChapterClickListener(clickListener: (Function2<Chapter, View, Unit>?)) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chapter = chapters[position]
        // For chapter id 3 the label is "Chapter 3 - " plus the formatted start. A title from tags
        // adds a second line, while null tags or a null title add nothing.
        val label =
            "Chapter ${chapter.id} - ${formatDuration(chapter.start)}${(chapter.tags?.title?.let { "\n$it" } ?: "")}"
        (holder.itemView as TextView).text = label
        holder.itemView.setOnClickListener { view ->
            onItemClick(
                chapter,
                view
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val pane = parent.inflateView(R.layout.view_item_sleep_option)
        return ChapterViewHolder(pane)
    }
}
