/*
 * Gathers the sleep timer dialog's header, four RoundedEdgeButtonView buttons and progress text
 * into a binding whose fields are fixed at construction. bind checks the six ids in order and
 * stops at the first null lookup, throwing a NullPointerException with that id's resource name.
 * The root is stored as an uncast View.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import io.drarenor.belrevia.views.IconHeadingView;
import io.drarenor.belrevia.views.RoundedEdgeButtonView;

import viewutil.ChildViewFinder;

import studio.goodegg.capsule.R;

/**
 * View binding for the sleep timer dialog.
 */
public final class SleepTimerBinding
{
    /**
     * Kept as the plain rootView with no cast, so a root of any view class is accepted. The field
     * is private and only the constructor writes it.
     */
    private final View root;
    public final IconHeadingView header;
    public final RoundedEdgeButtonView sleepDoneButton;
    public final RoundedEdgeButtonView sleepMinusButton;
    public final RoundedEdgeButtonView sleepPlusButton;
    public final RoundedEdgeButtonView sleepStopButton;
    public final TextView sleepTimerCurrentProgress;

    private SleepTimerBinding(View root, IconHeadingView header,
                              RoundedEdgeButtonView sleepDoneButton,
                              RoundedEdgeButtonView sleepMinusButton,
                              RoundedEdgeButtonView sleepPlusButton,
                              RoundedEdgeButtonView sleepStopButton,
                              TextView sleepTimerCurrentProgress)
    {
        this.root = root;
        this.header = header;
        this.sleepDoneButton = sleepDoneButton;
        this.sleepMinusButton = sleepMinusButton;
        this.sleepPlusButton = sleepPlusButton;
        this.sleepStopButton = sleepStopButton;
        this.sleepTimerCurrentProgress = sleepTimerCurrentProgress;

    }


    /**
     * Each lookup runs only if the previous one found a view, so id ends on the first missing one.
     * For example, it is R.id.sleepPlusButton when header, sleepDoneButton and sleepMinusButton
     * exist but sleepPlusButton does not. A cast throws ClassCastException for a view of another
     * class.
     */
    public static SleepTimerBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.header;
            IconHeadingView header_ = (IconHeadingView) ChildViewFinder.findChildView(rootView, id);
            if (header_ != null)
            {
                id = R.id.sleepDoneButton;
                RoundedEdgeButtonView sleepDoneButton = (RoundedEdgeButtonView) ChildViewFinder.findChildView(rootView, id);
                if (sleepDoneButton != null)
                {
                    id = R.id.sleepMinusButton;
                    RoundedEdgeButtonView sleepMinusButton = (RoundedEdgeButtonView) ChildViewFinder.findChildView(rootView, id);
                    if (sleepMinusButton != null)
                    {
                        id = R.id.sleepPlusButton;
                        RoundedEdgeButtonView sleepPlusButton = (RoundedEdgeButtonView) ChildViewFinder.findChildView(rootView, id);
                        if (sleepPlusButton != null)
                        {
                            id = R.id.sleepStopButton;
                            RoundedEdgeButtonView sleepStopButton = (RoundedEdgeButtonView) ChildViewFinder.findChildView(rootView, id);
                            if (sleepStopButton != null)
                            {
                                id = R.id.sleepTimerCurrentProgress;
                                TextView sleepTimerCurrentProgress = (TextView) ChildViewFinder.findChildView(rootView, id);
                                if (sleepTimerCurrentProgress != null)
                                {

                                    // rootView is passed as is, so no root-type check happens at
                                    // this point.
                                    return new SleepTimerBinding(rootView, header_, sleepDoneButton, sleepMinusButton, sleepPlusButton, sleepStopButton, sleepTimerCurrentProgress);
                                }
                            }
                        }
                    }
                }
            }

            // Reached only when a lookup returned null.
            break missingId;
        }

        // id still holds the resource id of the lookup that failed.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
