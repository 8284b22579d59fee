/*
 * Holds typed references to the expanded player's views so callers can reach them without repeated
 * lookups. The static bind method fetches seventeen child views by resource id from a supplied
 * root and stops at the first one that comes back null. It then passes them, with the root cast
 * twice, to the private constructor, which fixes each reference for the binding's life. When a
 * lookup fails, the id of that first missing view is turned into its resource name and thrown in a
 * NullPointerException, so callers get either a complete binding or an exception.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.LiveView;

import studio.goodegg.capsule.R;

/**
 * View binding for the expanded player.
 */
public final class ExpandedPlayerBinding
{
    /**
     * The layout's top-level view, cast to ConstraintLayout in bind and returned by getRoot.
     */
    private final ConstraintLayout root;
    /**
     * Refers to the same object as root: bind casts rootView itself here rather than looking up a
     * child, so anything done to controlsLayout is done to the whole root.
     */
    public final ConstraintLayout controlsLayout;
    public final ImageView chaptersBtn;
    public final ImageView expandedPauseBtn;
    public final ImageView expandedPlayBtn;
    public final RelativeLayout expandedPlayPauseContainer;
    public final LiveView expandedRadioIcon;
    public final ImageView playbackBoostButton;
    public final ConstraintLayout playbackControls;
    public final TextView playbackSleepTimer;
    public final TextView playbackSpeedButton;
    public final ImageView playbackTrimButton;
    public final SeekBar playerSeekBar;
    public final ImageView playlistBtn;
    public final ImageView powerControlsBtn;
    public final ImageView seekBackButton;
    public final ImageView seekForwardButton;
    public final TextView timeElapsedText;
    public final TextView timeRemainingText;


    /**
     * Only bind calls this, and the arguments are positional. controlsLayout is the seventh
     * parameter here but the second declared field, so a new view must be added to the field list,
     * this parameter list and the call in bind in matching positions.
     */
    private ExpandedPlayerBinding(ConstraintLayout root, ImageView chaptersBtn,
                                  ImageView expandedPauseBtn,
                                  ImageView expandedPlayBtn,
                                  RelativeLayout expandedPlayPauseContainer,
                                  LiveView expandedRadioIcon, ConstraintLayout controlsLayout,
                                  ImageView playbackBoostButton,
                                  ConstraintLayout playbackControls,
                                  TextView playbackSleepTimer, TextView playbackSpeedButton,
                                  ImageView playbackTrimButton, SeekBar playerSeekBar,
                                  ImageView playlistBtn, ImageView powerControlsBtn,
                                  ImageView seekBackButton, ImageView seekForwardButton,
                                  TextView timeElapsedText, TextView timeRemainingText)
    {
        this.root = root;
        this.chaptersBtn = chaptersBtn;
        this.expandedPauseBtn = expandedPauseBtn;
        this.expandedPlayBtn = expandedPlayBtn;
        this.expandedPlayPauseContainer = expandedPlayPauseContainer;
        this.expandedRadioIcon = expandedRadioIcon;
        this.controlsLayout = controlsLayout;
        this.playbackBoostButton = playbackBoostButton;
        this.playbackControls = playbackControls;
        this.playbackSleepTimer = playbackSleepTimer;
        this.playbackSpeedButton = playbackSpeedButton;
        this.playbackTrimButton = playbackTrimButton;
        this.playerSeekBar = playerSeekBar;
        this.playlistBtn = playlistBtn;
        this.powerControlsBtn = powerControlsBtn;
        this.seekBackButton = seekBackButton;
        this.seekForwardButton = seekForwardButton;
        this.timeElapsedText = timeElapsedText;
        this.timeRemainingText = timeRemainingText;

    }

    /**
     * Returns the same ConstraintLayout that was passed to bind, which is also reachable as
     * controlsLayout.
     */
    public ConstraintLayout getRoot()
    {
        return this.root;
    }

    /**
     * Looks up each required view by resource id in a fixed order, with one null check per view,
     * so the first failure skips every later lookup and leaves id holding the id that failed. Each
     * result is cast to its declared type, so a view of the wrong class throws ClassCastException
     * instead of the missing-view error. For example, if chapters_btn and expanded_pause_btn
     * resolve but expanded_play_btn does not, id still equals R.id.expanded_play_btn when control
     * reaches the throw.
     */
    public static ExpandedPlayerBinding bind(View rootView)
    {
        // Updated just before each lookup, this is the only state that outlives the labeled block,
        // and there it names the view that was missing.
        int id;
        // The labeled block lets a failed lookup fall through to the error path below; a run where
        // every view is found returns from the innermost branch and never reaches the block's end.
        missingId:
        {
            id = R.id.chapters_btn;
            ImageView chaptersBtn = (ImageView) ChildViewFinder.findChildView(rootView, id);
            if (chaptersBtn != null)
            {
                id = R.id.expanded_pause_btn;
                ImageView expandedPauseBtn = (ImageView) ChildViewFinder.findChildView(rootView, id);
                if (expandedPauseBtn != null)
                {
                    id = R.id.expanded_play_btn;
                    ImageView expandedPlayBtn = (ImageView) ChildViewFinder.findChildView(rootView, id);
                    if (expandedPlayBtn != null)
                    {
                        id = R.id.expanded_play_pause_container;
                        RelativeLayout expandedPlayPauseContainer = (RelativeLayout) ChildViewFinder.findChildView(rootView, id);
                        if (expandedPlayPauseContainer != null)
                        {
                            id = R.id.expanded_radio_icon;
                            LiveView expandedRadioIcon = (LiveView) ChildViewFinder.findChildView(rootView, id);
                            if (expandedRadioIcon != null)
                            {
                                // The root itself serves as controlsLayout. This cast runs only
                                // after the first five lookups succeed, so a root that is not a
                                // ConstraintLayout and lacks chapters_btn reports the missing id
                                // rather than a ClassCastException.
                                ConstraintLayout controlsLayout = (ConstraintLayout) rootView;
                                id = R.id.playback_boost_button;
                                ImageView playbackBoostButton = (ImageView) ChildViewFinder.findChildView(rootView, id);
                                if (playbackBoostButton != null)
                                {
                                    id = R.id.playback_controls;
                                    ConstraintLayout playbackControls = (ConstraintLayout) ChildViewFinder.findChildView(rootView, id);
                                    if (playbackControls != null)
                                    {
                                        id = R.id.playback_sleep_timer;
                                        TextView playbackSleepTimer = (TextView) ChildViewFinder.findChildView(rootView, id);
                                        if (playbackSleepTimer != null)
                                        {
                                            id = R.id.playback_speed_button;
                                            TextView playbackSpeedButton = (TextView) ChildViewFinder.findChildView(rootView, id);
                                            if (playbackSpeedButton != null)
                                            {
                                                id = R.id.playback_trim_button;
                                                ImageView playbackTrimButton = (ImageView) ChildViewFinder.findChildView(rootView, id);
                                                if (playbackTrimButton != null)
                                                {
                                                    id = R.id.player_seek_bar;
                                                    SeekBar playerSeekBar = (SeekBar) ChildViewFinder.findChildView(rootView, id);
                                                    if (playerSeekBar != null)
                                                    {
                                                        id = R.id.playlist_btn;
                                                        ImageView playlistBtn = (ImageView) ChildViewFinder.findChildView(rootView, id);
                                                        if (playlistBtn != null)
                                                        {
                                                            id = R.id.power_contols_btn;
                                                            ImageView powerControlsBtn = (ImageView) ChildViewFinder.findChildView(rootView, id);
                                                            if (powerControlsBtn != null)
                                                            {
                                                                id = R.id.seek_back_button;
                                                                ImageView seekBackButton = (ImageView) ChildViewFinder.findChildView(rootView, id);
                                                                if (seekBackButton != null)
                                                                {
                                                                    id = R.id.seek_forward_button;
                                                                    ImageView seekForwardButton = (ImageView) ChildViewFinder.findChildView(rootView, id);
                                                                    if (seekForwardButton != null)
                                                                    {
                                                                        id = R.id.time_elapsed_text;
                                                                        TextView timeElapsedText = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                        if (timeElapsedText != null)
                                                                        {
                                                                            id = R.id.time_remaining_text;
                                                                            TextView timeRemainingText = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                            if (timeRemainingText != null)
                                                                            {
                                                                                // rootView is cast again for the root field, so root
                                                                                // and controlsLayout end up as the same reference.
                                                                                return new ExpandedPlayerBinding((ConstraintLayout) rootView, chaptersBtn, expandedPauseBtn, expandedPlayBtn, expandedPlayPauseContainer, expandedRadioIcon, controlsLayout, playbackBoostButton, playbackControls, playbackSleepTimer, playbackSpeedButton, playbackTrimButton, playerSeekBar, playlistBtn, powerControlsBtn, seekBackButton, seekForwardButton, timeElapsedText, timeRemainingText);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when some lookup returned null; leaving the block here lets the id
            // recorded at that point be reported.
            break missingId;
        }

        // Converts the numeric id to its full package:type/entry resource name so the message is
        // readable.
        String resourceName = rootView.getResources().getResourceName(id);
        // The failure is signalled as a NullPointerException at bind time, so a layout lacking any
        // of these views crashes here instead of leaving a null field for later code.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
