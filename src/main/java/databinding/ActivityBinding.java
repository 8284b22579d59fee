/*
 * Typed handle on the inflated appbar_activity_container layout; getRoot returns its
 * CoordinatorLayout root.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import studio.goodegg.capsule.R;

/**
 * View binding for the app-bar activity container (appbar_activity_container): its root layout.
 */
public final class ActivityBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    private ActivityBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must attach the root itself; a
        // root of another type fails the cast with ClassCastException.
        return new ActivityBinding(
                (CoordinatorLayout) inflater.inflate(R.layout.appbar_activity_container, null, false));
    }
}
