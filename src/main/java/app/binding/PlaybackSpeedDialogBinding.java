/*
 * Binds the playback speed dialog's heading, two labels, minus and plus buttons and seconds text
 * to final fields, keeping the root NestedScrollView private behind getRoot. bind looks up the six
 * views by id in a fixed order and hands them to the private constructor only if every one is
 * non-null. Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.IconHeadingView;
import io.drarenor.belrevia.views.RoundedEdgeButtonView;

import studio.goodegg.capsule.R;

/**
 * View binding for the playback speed dialog.
 */
public final class PlaybackSpeedDialogBinding
{
    /**
     * Set from the rootView cast in bind and returned by getRoot.
     */
    private final NestedScrollView root;
    public final IconHeadingView header;
    public final TextView playbackLabel;
    public final TextView playbackLabelSub;
    public final RoundedEdgeButtonView playbackMinusButton;
    public final RoundedEdgeButtonView playbackPlusButton;
    public final TextView playbackSecondsText;

    private PlaybackSpeedDialogBinding(NestedScrollView root, IconHeadingView header,
                                       TextView playbackLabel, TextView playbackLabelSub,
                                       RoundedEdgeButtonView playbackMinusButton,
                                       RoundedEdgeButtonView playbackPlusButton,
                                       TextView playbackSecondsText)
    {
        this.root = root;
        this.header = header;
        this.playbackLabel = playbackLabel;
        this.playbackLabelSub = playbackLabelSub;
        this.playbackMinusButton = playbackMinusButton;
        this.playbackPlusButton = playbackPlusButton;
        this.playbackSecondsText = playbackSecondsText;

    }

    public NestedScrollView getRoot()
    {
        return this.root;
    }

    /**
     * The nested checks stop at the first null lookup and leave id on that view. For example, with
     * header and playback_label present but playback_label_sub absent, the exception names
     * playback_label_sub. A view of the wrong class fails its cast with ClassCastException
     * instead.
     */
    public static PlaybackSpeedDialogBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.header;
            IconHeadingView header_ = (IconHeadingView) ChildViewFinder.findChildView(rootView, id);
            if (header_ != null)
            {
                id = R.id.playback_label;
                TextView playbackLabel = (TextView) ChildViewFinder.findChildView(rootView, id);
                if (playbackLabel != null)
                {
                    id = R.id.playback_label_sub;
                    TextView playbackLabelSub = (TextView) ChildViewFinder.findChildView(rootView, id);
                    if (playbackLabelSub != null)
                    {
                        id = R.id.playback_minus_button;
                        RoundedEdgeButtonView playbackMinusButton = (RoundedEdgeButtonView) ChildViewFinder.findChildView(rootView, id);
                        if (playbackMinusButton != null)
                        {
                            id = R.id.playback_plus_button;
                            RoundedEdgeButtonView playbackPlusButton = (RoundedEdgeButtonView) ChildViewFinder.findChildView(rootView, id);
                            if (playbackPlusButton != null)
                            {
                                id = R.id.playback_seconds_text;
                                TextView playbackSecondsText = (TextView) ChildViewFinder.findChildView(rootView, id);
                                if (playbackSecondsText != null)
                                {

                                    // rootView is cast only here, after all six lookups succeed,
                                    // so a wrong root type shows up only for a layout that has
                                    // every required view.
                                    return new PlaybackSpeedDialogBinding((NestedScrollView) rootView, header_, playbackLabel, playbackLabelSub, playbackMinusButton, playbackPlusButton, playbackSecondsText);
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when a lookup returned null; control falls through to build the error
            // message.
            break missingId;
        }

        // Turns the failed id into its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
