/*
 * Base RecyclerView holder for download rows. It looks up its child views once at construction and
 * formats duration and size text for subclasses binding each row.
 */
package viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.drarenor.belrevia.views.DownloadingView
import studio.goodegg.capsule.R
import app.util.formatDuration

abstract class DownloadViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val subtitleView: ImageView = itemView.findViewById(R.id.image_subtitle)
    protected val artView: ImageView = itemView.findViewById(R.id.image_art)
    protected val downloadingView: DownloadingView = itemView.findViewById(R.id.download_progress)
    protected val actionView: ImageView = itemView.findViewById(R.id.track_action_btn)
    private val durationView: TextView = itemView.findViewById(R.id.text_duration)
    private val sizeText: TextView = itemView.findViewById(R.id.text_size)
    private val menuView: ImageView = itemView.findViewById(R.id.track_menu)
    private val checkView: ImageView = itemView.findViewById(R.id.check_icon)

    fun setDuration(duration: Long) {
        // A zero or negative duration leaves the view's current text as it is, which on a recycled
        // holder is the previous row's value.
        if (duration > 0L) durationView.text = duration.formatDuration()
    }

    fun setSize(size: Int) {
        // Sizes are shown as whole megabytes: 12 becomes 12mb, and zero or negative becomes 0mb.
        if (size > 0) sizeText.text = "${size}mb" else sizeText.text = "0mb"
    }
}
