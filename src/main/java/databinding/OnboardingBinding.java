/*
 * Holds the views of the onboarding layout, each found once by id under its root. inflate builds
 * the view tree and then passes it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import studio.goodegg.capsule.R;

/**
 * View binding for activity_onboarding. The root is also the container the steps animate in.
 */
public final class OnboardingBinding
{
    private final LinearLayout root;
    public final LinearLayout container;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView onboardingInfoText;
    public final RecyclerView onboardingList;
    public final Button actionButton;
    public final Button skipButton;

    private OnboardingBinding(LinearLayout root, ImageView imageView, TextView titleText,
                              TextView onboardingInfoText, RecyclerView onboardingList,
                              Button actionButton, Button skipButton) {
        this.root = root;
        // container and the private root point at the same LinearLayout, so work done through
        // either one affects a single view.
        this.container = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.onboardingInfoText = onboardingInfoText;
        this.onboardingList = onboardingList;
        this.actionButton = actionButton;
        this.skipButton = skipButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static OnboardingBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view comes back unattached, and its root
        // layout_ attributes have no parent to apply against. The caller must add getRoot to a
        // window or parent.
        return bind(inflater.inflate(R.layout.activity_onboarding, null, false));
    }

    public static OnboardingBinding bind(View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout. Each findViewById
        // returns null for an id the layout lacks, and that null is stored as it is.
        return new OnboardingBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.image_view),
                rootView.findViewById(R.id.title_text),
                rootView.findViewById(R.id.onboarding_info_text),
                rootView.findViewById(R.id.onboarding_list),
                rootView.findViewById(R.id.action_button),
                rootView.findViewById(R.id.skip_button));
    }
}
