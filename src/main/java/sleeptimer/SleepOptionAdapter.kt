/*
 * Lists sleep timer choices in a RecyclerView. The tapped option's value and view go to the
 * listener set through setOnOptionClickListener.
 */
package sleeptimer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.inflateView
import studio.goodegg.capsule.R

/**
 * Presents sleep options based on length in minutes. The first option (-1) means the end of the episode.
 */
class SleepOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Index 0 becomes -1 and index i becomes i * 5, giving 25 entries: -1, 5, 10, and so on up to
     * 120.
     */
    private val options: List<Int> = (0..24).map { if (it == 0) -1 else it * 5 }

    private var clickListener: (Function2<Int, View, Unit>?) = null
    private fun onOptionClick(position: Int, itemView: View) {
        // Maps the bound position back to its value, so tapping row 2 passes 10.
        clickListener?.invoke(options[position], itemView)
    }

    fun setOnOptionClickListener(clickListener: (Function2<Int, View, Unit>?)) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val label = when (position) {
            0 -> "End of episode"
            else -> "${options[position]} minutes"
        }
        (holder.itemView as TextView).text = label
        holder.itemView.setOnClickListener { view ->
            onOptionClick(
                position,
                view
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout's root view must be a TextView, since onBindViewHolder casts itemView to one.
        val pane = parent.inflateView(R.layout.view_item_sleep_option)
        return OptionViewHolder(pane)
    }
}
