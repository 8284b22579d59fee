/*
 * Drives a bottom-sheet player UI with a collapsed bar and an expanded panel, where a view flipper
 * swaps between the main controls, speed controls, sleep-timer controls and a list pane.
 * PlaybackViewModel LiveData (current item, trim, boost, pro controls, chapters, sleep label) push
 * state into the views, and the click listeners forward user actions back to the view model.
 * updatePlayer maps each FeedAction onto helpers that bind item text and image, sync the two
 * progress bars and switch between the play, pause and spinner controls. Every view accessor goes
 * through requireBinding, so they work only between onCreateView and onDestroyView. The seek bar
 * listener lives from onStart to onStop, and userSeeking stops playback updates from moving the
 * thumb while it is dragged.
 */
package player.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.feed3.ChaptersLoaded
import app.feed3.ChaptersState
import app.feed3.FeedAction
import app.feed3.IdleUpdate
import app.feed3.PlayerBufferingUiUpdate
import app.feed3.PlayerCompleteUiUpdate
import app.feed3.PlayerFailedUiUpdate
import app.feed3.PlayerPausedUiUpdate
import app.feed3.PlayerProgressUiUpdate
import app.feed3.PlayerStoppedUiUpdate
import app.feed3.ResetUpdate

import app.binding.PlayerViewBinding

import app.discovery.PlaybackViewModel

import outline.CornerOutline
import outline.OutlineProvider

import app.player.control.PlayerProgressEvent

import app.ui.BaseFragment

import app.ui2.ImageLoader
import app.ui2.animateIconTint
import app.ui2.animateTextTint
import app.ui2.createTintToggle
import app.ui2.dimAndSetEnabled
import app.ui2.setAlphaIfChanged
import app.ui2.setGone
import app.ui2.setInvisible
import app.ui2.setTextIfChanged
import app.ui2.setVisible
import app.ui2.undimAndEnable

import app.ui2.formatDuration
import app.util.isVideo
import app.util.tintByState
import app.util.toApp

import player.PlayerItem
import player.isVideoItem

import sleeptimer.ChapterAdapter
import io.galletix.core_objects.api.Chapter
import sleeptimer.SleepOptionAdapter

import studio.goodegg.capsule.R

/**
 * The fragment is its own seek bar listener; it registers itself in onStart and unregisters in
 * onStop.
 */
class PlayerFragment : BaseFragment(), SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned in onViewCreated; being lateinit, any earlier call to handleTouchEvent or
     * canHandleBack throws.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Wraps the ImageLoader setter so a null URL is ignored and the image already shown stays in
     * place.
     */
    private lateinit var collapsedPlayerImageLoader: (String?) -> Unit
    /**
     * Non-null only from onCreateView until onDestroyView, where it is cleared so the fragment
     * does not keep its old views.
     */
    private var binding: PlayerViewBinding? = null
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; updateProgress skips the seek bar
     * position while it is set.
     */
    private var userSeeking = false
    private lateinit var playerViewModel: PlaybackViewModel

    /**
     * Throws if used outside the view lifecycle; the getters below call it on every access, so
     * nothing holds a stale view.
     */
    private fun requireBinding() = binding!!
    private val expandedControls get() = requireBinding().expandedControls
    /**
     * These getters read collapsedContainer, which is declared below; that works because each
     * getter runs only when accessed.
     */
    private val loadingSpinner get() = collapsedContainer.loadingSpinner
    private val itemImage get() = collapsedContainer.playerItemImage
    private val itemTitleText get() = collapsedContainer.playerItemTitle
    private val itemAuthorText get() = collapsedContainer.playerItemAuthor
    private val collapsedProgress get() = collapsedContainer.collapsedProgress
    private val collapsedContainer get() = requireBinding().collapsedContainer
    private val playButton get() = collapsedContainer.playerPlayBtn
    private val pauseButton get() = collapsedContainer.playerPauseBtn
    /**
     * The same view the bottom sheet behaviour is built from, so hiding it hides the whole player.
     */
    private val playerView: ViewGroup get() = requireBinding().rootLayout
    private val seekForwardButton get() = expandedControls.seekForwardButton
    private val seekBackButton get() = expandedControls.seekBackButton
    private val seekBar get() = expandedControls.playerSeekBar
    private val playlistButton get() = expandedControls.playlistBtn
    private val expandedPlayButton get() = expandedControls.expandedPlayBtn
    private val expandedPauseButton get() = expandedControls.expandedPauseBtn
    private val timeElapsedText get() = expandedControls.timeElapsedText
    private val timeRemainingText get() = expandedControls.timeRemainingText


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the next line reads viewModelFactory.
        toApp().appComponent.injectFeatureModel(this)
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        playerViewModel = ViewModelProvider(this, viewModelFactory).get(PlaybackViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        binding = PlayerViewBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.outlineProvider = CornerOutline()
        expandedControls.playbackControls.outlineProvider = OutlineProvider()
        bottomSheetBehavior = BottomSheetBehavior.from(requireBinding().rootLayout)
        // The setter is created once for the collapsed image, and the lambda calls it only for
        // non-null URLs.
        collapsedPlayerImageLoader = ImageLoader.urlSetter(collapsedContainer.playerItemImage).let { set -> { url: String? -> if (url != null) set(url) } }

        /** start setup handlers */

        collapsedContainer.rootLayout.setOnClickListener {
            onCollapsedPlayerClicked(it)
        }
        collapsedContainer.playerPlayBtn.setOnClickListener {
            onCollapsedPlayClicked(it)
        }
        expandedControls.expandedPlayBtn.setOnClickListener {
            onExpandedPlayClicked(it)
        }
        collapsedContainer.playerRadioIcon.setOnClickListener {
            onRepeatClicked(it)
        }
        pauseButton.setOnClickListener {
            onPauseClicked(it)
        }
        expandedPauseButton.setOnClickListener {
            onExpandedPauseClicked(it)
        }
        seekBackButton.setOnClickListener {
            onSeekBackClicked(it)
        }
        seekForwardButton.setOnClickListener {
            onSeekForwardClicked(it)
        }
        playlistButton.setOnClickListener {
            onPlaylistClicked(it)
        }
        collapsedContainer.cornerImageWrap.setOnClickListener {
            onCollapsedNextClicked(it)
        }

        /** end setup handlers */
        seekBar.isEnabled = true

        /** start setup livedata observers */

        itemTitleText.isSelected = true
        // Observed with viewLifecycleOwner, so no update arrives after onDestroyView has nulled
        // the binding.
        playerViewModel.currentItem.observe(viewLifecycleOwner, ::updatePlayer)
        playerViewModel.trimSilence.observe(viewLifecycleOwner) {
            onTrimEnabledChanged(it)
        }
        playerViewModel.volumeBoost.observe(viewLifecycleOwner) {
            onBoostEnabledChanged(it)
        }
        expandedControls.playbackBoostButton.setOnClickListener {
            onBoostClicked(it)
        }
        expandedControls.playbackTrimButton.setOnClickListener {
            onTrimClicked(it)
        }
        // Closing the speed pane flips back to the main controls.
        requireBinding().speedControls.onDone = {
            requireBinding().viewFlipper.setView(expandedControls.root)
        }

        // sleep timer controls

        expandedControls.playbackSleepTimer.setOnClickListener {
            onSleepTimerClicked(it)
        }
        requireBinding().sleepBoostControls.binding.sleepDoneButton.setOnClickListener {
            showPlayerControls(it)
        }
        requireBinding().sleepBoostControls.binding.sleepPlusButton.setOnClickListener {
            onSleepPlusClicked(it)
        }
        requireBinding().sleepBoostControls.binding.sleepMinusButton.setOnClickListener {
            onSleepMinusClicked(it)
        }
        requireBinding().sleepBoostControls.binding.sleepStopButton.setOnClickListener {
            onSleepStopClicked(it)
        }
        
        // setup speed controls
        
        expandedControls.playbackSpeedButton.setOnClickListener {
            showSpeedControls(it)
        }
        // The label shows the stored speed, e.g. 1.5f gives "1.5x".
        expandedControls.playbackSpeedButton.text = "${playerViewModel.playbackSpeed}x"
        // Each change updates the view model and the label, and the tint flag is true only when
        // the value is exactly 1.0f.
        requireBinding().speedControls.progressUpdatedListener = { value, _ ->
            playerViewModel.updatePlaybackSpeed(value)
            expandedControls.playbackSpeedButton.setTextIfChanged("${value}x")
            expandedControls.playbackSpeedButton.animateTextTint(value == 1.0f)
        }
        // Moves the speed control to the stored speed so it matches the label.
        requireBinding().speedControls.setPosition(playerViewModel.playbackSpeed)
        
        // playback controls
        
        expandedControls.playbackControls.translationY = if (playerViewModel.isProControlsVisible) {
            expandedControls.playbackControls.setVisible()
            0f
        } else {
            expandedControls.playbackControls.setGone()
            200f
        }
        // The proControls value becomes the buffering argument of animatePlaybackControls.
        playerViewModel.proControls.observe(viewLifecycleOwner) {
            animatePlaybackControls(it)
        }
        playerViewModel.chapters.observe(viewLifecycleOwner) {
            onChaptersChanged(it)
        }
        expandedControls.chaptersBtn.setOnClickListener {
            onChaptersClicked(it)
        }
        expandedControls.powerControlsBtn.setOnClickListener {
            onPowerControlsClicked(it)
        }
        // The action text and the tint toggle are created once and captured, so every label change
        // reuses the same toggle.
        val timerActionText =
            requireContext().getString(R.string.playback_timer_action_text)
        val function = expandedControls.playbackSleepTimer.createTintToggle()
        playerViewModel.sleepTimerLabel.observe(viewLifecycleOwner) {
            showSleepTimerText(timerActionText, function, it)
        }
        // Reads the behaviour's own state rather than newState; whenever the sheet settles
        // collapsed, the flipper resets so the next expand opens on the main controls.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED)
                    requireBinding().viewFlipper.setView(expandedControls.root)
            }
        })
    }

    /**
     * The chapters button is enabled only for ChaptersLoaded with at least one chapter; any other
     * state, or an empty list, dims and disables it.
     */
    private fun onChaptersChanged(
        state: ChaptersState
    ) {
        if (state is ChaptersLoaded && state.chapters.isNotEmpty())
            expandedControls.chaptersBtn.undimAndEnable()
        else expandedControls.chaptersBtn.dimAndSetEnabled(false)
    }

    private fun onChaptersClicked(view: View?) {
        // Uses the current LiveData value and does nothing unless chapters are loaded.
        val state = playerViewModel.chapters.value as? ChaptersLoaded ?: return
        if (state.chapters.isNotEmpty()) {
            // Only the Chapter elements of the list reach the adapter.
            val chapterAdapter = ChapterAdapter(state.chapters.filterIsInstance<Chapter>())
            chapterAdapter.setOnChapterClickListener { chapter, _ ->
                playerViewModel.playItem(chapter.start.toInt())
                requireBinding().viewFlipper.setView(expandedControls.root)
                requireBinding().listControls.clear()
            }
            requireBinding().listControls.setHeadingAndAdapter(
                chapterAdapter,
                "Chapters",
                R.drawable.ic_chapters
            )
            requireBinding().viewFlipper.setView(requireBinding().listControls)
        }
    }

    private fun onPowerControlsClicked(view: View?) {
        playerViewModel.toggleProControls()
    }

    /**
     * "DISABLED" marks no active timer. For s = "12:00" the button reads "<action text> 12:00",
     * the toggle gets false and the sleep pane shows "12:00". For "DISABLED" the button shows only
     * the action text, the toggle gets true and the pane text is empty.
     */
    private fun showSleepTimerText(
        timerActionText: String,
        speedTinter: (Boolean) -> Unit,
        s: String
    ) {
        expandedControls.playbackSleepTimer.text =
            if (s != "DISABLED") "$timerActionText $s" else timerActionText
        speedTinter(s == "DISABLED")
        requireBinding().sleepBoostControls.binding.sleepTimerCurrentProgress.text =
            if (s != "DISABLED") s else ""
    }

    private fun onRepeatClicked(view: View?) {
        playerViewModel.next()
    }

    private fun onPauseClicked(view: View?) {
        playerViewModel.stop()
    }

    private fun onExpandedPauseClicked(view: View?) {
        playerViewModel.stop()
    }

    private fun onSeekBackClicked(view: View?) {
        // Passes the current seek bar position, and the view model derives the new position from
        // it.
        playerViewModel.rewind(seekBar.progress)
    }

    private fun onSeekForwardClicked(view: View?) {
        playerViewModel.fastForward(seekBar.progress)
    }

    private fun onPlaylistClicked(view: View?) {
        playerViewModel.bindStatus()
    }

    private fun onCollapsedNextClicked(view: View?) {
        playerViewModel.retryCurrent()
    }

    private fun onCollapsedPlayerClicked(view: View?) {
        // Taps on the collapsed bar open or close the sheet, but only from a settled state (see
        // toggleBottomSheet).
        toggleBottomSheet()
    }

    private fun onCollapsedPlayClicked(view: View?) {
        playerViewModel.resumeCurrent()
    }

    private fun onTrimEnabledChanged(enabled: Boolean) {
        // The tint flag is inverted: an enabled option passes false.
        expandedControls.playbackTrimButton.animateIconTint(!enabled)
    }

    private fun onBoostEnabledChanged(enabled: Boolean) {
        expandedControls.playbackBoostButton.animateIconTint(!enabled)
    }

    private fun onBoostClicked(view: View?) {
        playerViewModel.toggleBoost()
    }

    private fun onTrimClicked(view: View?) {
        playerViewModel.toggleTrim()
    }

    private fun onSleepTimerClicked(view: View?) {
        // With no active timer this shows the option list, and a choice starts the timer and
        // returns to the main controls. Otherwise it opens the plus, minus and stop pane. The
        // local val shadows the parameter.
        val view = if (playerViewModel.sleepTimerLabel.value == "DISABLED") {
            val sleepOptionAdapter = SleepOptionAdapter()
            sleepOptionAdapter.setOnOptionClickListener { option, _ ->
                playerViewModel.onSleepTimerSelected(option)
                requireBinding().viewFlipper.setView(expandedControls.root)
                requireBinding().listControls.clear()
            }
            requireBinding().listControls.setHeadingAndAdapter(
                sleepOptionAdapter,
                "Sleep Timer",
                R.drawable.ic_clock
            )
            requireBinding().listControls
        } else requireBinding().sleepBoostControls
        requireBinding().viewFlipper.setView(view)
    }

    private fun showPlayerControls(view: View?) {
        requireBinding().viewFlipper.setView(expandedControls.root)
    }

    private fun onSleepPlusClicked(view: View?) {
        playerViewModel.extendSleepTimer()
    }

    private fun onSleepMinusClicked(view: View?) {
        playerViewModel.shortenSleepTimer()
    }

    private fun onSleepStopClicked(view: View?) {
        requireBinding().viewFlipper.setView(expandedControls.root)
        // Stopping reuses onSleepTimerSelected with 0, the same entry point an option choice uses.
        playerViewModel.onSleepTimerSelected(0)
    }

    private fun onExpandedPlayClicked(view: View?) {
        playerViewModel.resumeCurrent()
    }

    private fun showSpeedControls(view: View?) {
        requireBinding().viewFlipper.setView(requireBinding().speedControls)
    }

    /**
     * Uses translationY == 200f as the hidden marker. true makes the panel visible and slides it
     * up 200 px to 0 over 400 ms; false slides it down 200 px and makes it gone when the slide
     * ends. Repeating the current state does nothing, because the guard fails.
     */
    private fun animatePlaybackControls(buffering: Boolean) {
        expandedControls.powerControlsBtn.tintByState(buffering)
        if (buffering && expandedControls.playbackControls.translationY == 200f) {
            expandedControls.playbackControls.setVisible()
            expandedControls.playbackControls.animate().translationYBy(-200f).setDuration(400)
                .start()
        } else if (!buffering && expandedControls.playbackControls.translationY != 200f)
            expandedControls.playbackControls.animate().translationYBy(200f).setDuration(400)
                .withEndAction {
                    expandedControls.playbackControls.setGone()
                }.start()
    }

    /**
     * Meant to be fed raw touch events. While the sheet is expanded, a touch outside the player's
     * visible global rectangle collapses it. It compares the raw screen coordinates against that
     * rectangle.
     */
    fun handleTouchEvent(event: MotionEvent) {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) return
        val outRect = Rect()
        playerView.getGlobalVisibleRect(outRect)
        if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onStart() {
        super.onStart()
        userSeeking = false
        // Cleared in case a drag was cut off by onStop before onStopTrackingTouch ran, which would
        // otherwise freeze the thumb.
        seekBar.setOnSeekBarChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, so no seek callbacks reach the fragment while it is stopped.
        seekBar.setOnSeekBarChangeListener(null)
    }

    /**
     * Back works in two steps. From a sub-pane it returns to the main controls, and a second press
     * collapses the sheet. It returns false when the sheet is not expanded, leaving back to the
     * caller.
     */
    override fun canHandleBack(): Boolean {
        return when {
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED &&
                    requireBinding().viewFlipper.currentView != expandedControls.root -> {
                requireBinding().viewFlipper.setView(expandedControls.root)
                true
            }
            bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // LiveData observers tied to viewLifecycleOwner are removed along with the view, so
        // nulling here is enough.
        binding = null
    }

    private fun toggleBottomSheet() {
        bottomSheetBehavior.apply {
            // Dragging or settling states match neither branch and are left alone.
            if (state == BottomSheetBehavior.STATE_EXPANDED)
                state = BottomSheetBehavior.STATE_COLLAPSED
            else if (state == BottomSheetBehavior.STATE_COLLAPSED)
                state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Dispatches on the update type, and the call order matters. bindPlayerItem calls
     * showDefaultControls for non-video items, so the paused, stopped, complete and failed
     * branches call showLiveControls after it to bring the play buttons back.
     */
    private fun updatePlayer(uiUpdate: FeedAction) {
        when (uiUpdate) {
            is PlayerProgressUiUpdate -> {
                bindCollapsedItem(uiUpdate.item)
                updateProgress(uiUpdate.progress)
                // Playing shows the pause buttons before the item is bound.
                showDefaultControls()
                bindPlayerItem(uiUpdate.item)
            }
            is PlayerPausedUiUpdate -> {
                bindCollapsedItem(uiUpdate.item)
                updateProgress(uiUpdate.progress)
                bindPlayerItem(uiUpdate.item)
                showLiveControls()
            }
            is PlayerStoppedUiUpdate -> {
                bindCollapsedItem(uiUpdate.item)
                updateProgress(uiUpdate.progress)
                bindPlayerItem(uiUpdate.item)
                showLiveControls()
            }
            is PlayerBufferingUiUpdate -> {
                // Buffering updates neither progress bar; only the item text and the buffering
                // look change.
                bindCollapsedItem(uiUpdate.item)
                bindRadioItem(uiUpdate.item)
            }
            is PlayerCompleteUiUpdate -> {
                bindCollapsedItem(uiUpdate.item)
                bindPlayerItem(uiUpdate.item)
                // Completion fills both bars by setting position and duration to 100 of 100.
                updateProgress(PlayerProgressEvent(100, 100))
                showLiveControls()
            }
            ResetUpdate -> {
                // A null item counts as non-video in bindPlayerItem, so reset shows the player
                // with all controls re-enabled.
                bindPlayerItem(null)
                showLiveControls()
            }
            is PlayerFailedUiUpdate -> {
                bindCollapsedItem(uiUpdate.item)
                bindPlayerItem(uiUpdate.item)
                showLiveControls()
            }
            IdleUpdate -> {
                // Hides the whole player; later updates that call bindPlayerItem or bindRadioItem
                // make it visible again.
                playerView.setGone()
            }
            else -> {}
        }
    }

    /**
     * The buffering look dims the image to 0.4 alpha, hides the play buttons and shows the
     * spinner. For video items the collapsed radio icon replaces the pause buttons; otherwise the
     * pause buttons stay visible.
     */
    private fun bindRadioItem(item: PlayerItem) {
        playerView.setVisible()
        itemImage.setAlphaIfChanged(0.4f)
        if (item.isVideoItem()) {
            collapsedContainer.playerRadioIcon.setVisible()
            expandedPauseButton.setGone()
            pauseButton.setGone()
        } else {
            pauseButton.setVisible()
            expandedPauseButton.setVisible()
            collapsedContainer.playerRadioIcon.setGone()
        }
        expandedPlayButton.setGone()
        playButton.setGone()
        loadingSpinner.setVisible()
    }

    /**
     * The stopped look shows play, hides pause, the spinner and both radio icons.
     */
    private fun showLiveControls() {
        pauseButton.setGone()
        expandedPauseButton.setGone()
        playButton.setVisible()
        expandedPlayButton.setVisible()
        loadingSpinner.setGone()
        collapsedContainer.playerRadioIcon.setGone()
        expandedControls.expandedRadioIcon.setGone()
    }

    /**
     * Leaves the radio icons as they are, unlike showLiveControls.
     */
    private fun showDefaultControls() {
        pauseButton.setVisible()
        expandedPauseButton.setVisible()
        playButton.setGone()
        expandedPlayButton.setGone()
        loadingSpinner.setGone()
    }

    private fun bindCollapsedItem(item: PlayerItem) {
        // A null imageUrl keeps the previous image because of the wrapper built in onViewCreated.
        collapsedPlayerImageLoader(item.imageUrl)
        itemTitleText.setTextIfChanged(item.title)
        itemAuthorText.setTextIfChanged(item.author)
    }

    /**
     * The two ifs cover complementary cases, and a null item falls into the second. Image alpha
     * and the video badge depend on isVideo, a separate check from isVideoItem: 0.2 alpha when
     * true, 1 otherwise.
     */
    private fun bindPlayerItem(item: PlayerItem?) {
        playerView.setVisible()
        if (item?.isVideoItem() == true) {
            seekBackButton.dimAndSetEnabled()
            seekForwardButton.dimAndSetEnabled()
            seekBar.setInvisible()
            playButton.setInvisible()
            expandedPlayButton.setInvisible()
            pauseButton.setInvisible()
            expandedPauseButton.setInvisible()
            timeRemainingText.setInvisible()
            timeElapsedText.setInvisible()
            playlistButton.dimAndSetEnabled()
            collapsedContainer.playerRadioIcon.setVisible()
            expandedControls.expandedRadioIcon.setVisible()
        }
        if (item?.isVideoItem() != true) {
            seekBackButton.undimAndEnable()
            seekForwardButton.undimAndEnable()
            seekBar.setVisible()
            collapsedContainer.playerRadioIcon.setGone()
            expandedControls.expandedRadioIcon.setGone()
            showDefaultControls()
            timeRemainingText.setVisible()
            timeElapsedText.setVisible()
            playlistButton.undimAndEnable()
        }
        itemImage.setAlphaIfChanged(if (item?.isVideo == true) .2f else 1f)
        if (item?.isVideo == true) {
            collapsedContainer.videoIcon.setVisible()
        } else collapsedContainer.videoIcon.setGone()
    }

    private fun updateProgress(progress: PlayerProgressEvent) {
        // The max is written only when the duration changes, while the collapsed bar always gets
        // the latest position.
        if (seekBar.max != progress.itemDuration) seekBar.max = progress.itemDuration
        // While the user drags, the thumb keeps the user's position rather than playback's.
        if (!userSeeking) seekBar.progress = progress.currentPosition
        if (collapsedProgress.max != progress.itemDuration) collapsedProgress.max =
            progress.itemDuration
        collapsedProgress.progress = progress.currentPosition
    }

    /**
     * Elapsed and remaining come from the same value. For max 300 and progress 120 the texts are
     * formatDuration(120) and "-" plus formatDuration(180). Only user drags are mirrored to the
     * collapsed bar, because updateProgress already sets it for playback.
     */
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        timeElapsedText.text = formatDuration(progress.toLong())
        timeRemainingText.text = "-${formatDuration((bar.max - progress).toLong())}"
        if (fromUser) collapsedProgress.progress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        userSeeking = true
    }

    /**
     * The thumb position is sent to playItem only on release, so positions in the middle of a drag
     * never seek.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        userSeeking = false
        playerViewModel.playItem(seekBar.progress)
    }
}
