/*
 * Base RecyclerView holder for track rows. It finds title, subtitle, art, progress, duration,
 * play-icon and action views once at construction. It gives subclasses duration and size
 * formatting plus visibility helpers.
 */
package viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.drarenor.belrevia.views.DownloadingView
import studio.goodegg.capsule.R
import app.util.formatDuration
import app.ui2.setGone
import app.ui2.setVisible

abstract class TrackViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    protected val artView: ImageView = itemView.findViewById(R.id.image_art)
    protected val downloadingView: DownloadingView = itemView.findViewById(R.id.download_progress)
    protected val durationView: TextView = itemView.findViewById(R.id.duration)
    protected val playIconView: ImageView = itemView.findViewById(R.id.play_icon)
    protected val actionView: ImageView = itemView.findViewById(R.id.track_action_btn)
    private val durationText: TextView = itemView.findViewById(R.id.text_duration)
    private val sizeText: TextView = itemView.findViewById(R.id.text_size)
    private val menuView: ImageView = itemView.findViewById(R.id.track_menu)
    private val checkView: ImageView = itemView.findViewById(R.id.check_icon)

    fun setDuration(duration: Long) {
        // Non-positive durations skip the update, so the view keeps whatever text it last held,
        // possibly from a recycled row.
        if (duration > 0L) durationText.text = duration.formatDuration()
    }

    fun setSize(size: Int) {
        // Unlike the download holder, a zero or negative size clears the text instead of showing
        // 0mb; 12 still becomes 12mb.
        if (size > 0) sizeText.text = "${size}mb" else sizeText.text = ""
    }

    /**
     * These forward to the app.ui2 extension functions of the same name, letting subclasses toggle
     * any child view through the holder.
     */
    protected fun setVisible(view: View) = view.setVisible()

    protected fun setGone(view: View) = view.setGone()
}
