/*
 * A download indicator that inflates a layout holding one progress bar and three icons, and shows
 * one arrangement of them at a time. Callers set state to choose the arrangement and set progress
 * to move the bar. Each state change resets progress to zero first. The state setter and
 * showIdleState hide the outgoing views before starting a fade, so only the view made visible
 * after that call fades in.
 */
package io.drarenor.belrevia.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Fade
import androidx.transition.TransitionManager
import studio.goodegg.capsule.R
import app.ui2.setGone
import app.ui2.setVisible

class DownloadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 1 shows the done icon, 2 and 4 show the progress bar, anything else the idle icon
    var state = 0
        set(value) {
            // The field is stored before the branch runs, so setting the same value again still
            // re-runs its branch and resets progress to zero.
            field = value
            when (value) {
                1 -> {
                    progress = 0
                    idleIcon.setGone()
                    progressBar.setGone()
                    pausedIcon.setGone()
                    // Views hidden before this call vanish at once; only changes made after it are
                    // captured by the fade, so here only the done icon fades in.
                    TransitionManager.beginDelayedTransition(this, Fade(Fade.IN))
                    doneIcon.setVisible()
                }
                2,
                4 -> {
                    progress = 0
                    idleIcon.setGone()
                    doneIcon.setGone()
                    progressBar.setVisible()
                    // For state 2 or 4 the progress bar appears at once and only the paused icon
                    // fades in.
                    TransitionManager.beginDelayedTransition(this, Fade(Fade.IN))
                    pausedIcon.setVisible()
                }
                else -> showIdleState()
            }
        }

    private val progressBar: ProgressBar
    private val idleIcon: ImageView
    private val pausedIcon: ImageView
    private val doneIcon: ImageView

    var progress = 0
        set(value) {
            field = value
            // The value is passed to the bar unchanged, so it must fit the bar's own range.
            progressBar.progress = value
        }

    init {
        // The view lookups below depend on this inflation running first; the state and progress
        // setters reach these views.
        View.inflate(context, R.layout.downloading, this)
        progressBar = findViewById(R.id.download_progress_bar)
        idleIcon = findViewById(R.id.download_idle_icon)
        pausedIcon = findViewById(R.id.download_paused_icon)
        doneIcon = findViewById(R.id.download_done_icon)
    }

    private fun showIdleState() {
        progress = 0
        progressBar.setGone()
        pausedIcon.setGone()
        doneIcon.setGone()
        TransitionManager.beginDelayedTransition(this, Fade(Fade.IN))
        idleIcon.setVisible()
    }
}
