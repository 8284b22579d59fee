/*
 * Binds the player fragment layout, whose LinearLayout root holds a view flipper, list, speed and
 * sleep controls, and two nested sections bound by their own binding classes. inflate builds the
 * tree from fragment_player_view and hands it to bind, which resolves children in order and throws
 * a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import viewutil.ChildViewFinder;

import io.drarenor.capsule.mvvm.player.controls.ListControls;
import io.drarenor.capsule.mvvm.player.controls.SleepTimeInProgress;
import io.drarenor.capsule.mvvm.player.controls.SpeedControls;
import io.drarenor.belrevia.views.StateViewFlipper;

import studio.goodegg.capsule.R;

public final class PlayerViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding over the collapsed_container child rather than a raw view; its own fields
     * reach that subtree's views.
     */
    @NonNull
    public final PlayerCollapsedBinding collapsedContainer;

    @NonNull
    public final ExpandedPlayerBinding expandedControls;

    @NonNull
    public final ListControls listControls;

    /**
     * Same instance that getRoot returns; assigned by casting the root, not by lookup.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SleepTimeInProgress sleepBoostControls;

    @NonNull
    public final SpeedControls speedControls;

    @NonNull
    public final StateViewFlipper viewFlipper;

    private PlayerViewBinding(@NonNull LinearLayout rootView,
            @NonNull PlayerCollapsedBinding collapsedContainer,
            @NonNull ExpandedPlayerBinding expandedControls,
            @NonNull ListControls listControls,
            @NonNull LinearLayout rootLayout,
            @NonNull SleepTimeInProgress sleepBoostControls,
            @NonNull SpeedControls speedControls,
            @NonNull StateViewFlipper viewFlipper) {
        this.rootView = rootView;
        this.collapsedContainer = collapsedContainer;
        this.expandedControls = expandedControls;
        this.listControls = listControls;
        this.rootLayout = rootLayout;
        this.sleepBoostControls = sleepBoostControls;
        this.speedControls = speedControls;
        this.viewFlipper = viewFlipper;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while never attaching lets the inflater derive layout params from it;
        // attachment is done manually below, so the value handed to bind is always the inflated
        // root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_player_view, parent, false);
        // With attachToParent true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerViewBinding bind(@NonNull View rootView) {
        // 任一必需的子视图缺失时跳出代码块, 并以其资源名抛出异常
        int id;
        missingId: {
            id = R.id.collapsed_container;
            View collapsedContainer = ChildViewFinder.findChildView(rootView, id);
            if (collapsedContainer == null) {
                break missingId;
            }
            // Delegates to PlayerCollapsedBinding.bind, which casts this view to ConstraintLayout
            // and throws its own NullPointerException for missing inner views, so such an error
            // names an inner ID, not collapsed_container.
            PlayerCollapsedBinding binding_collapsedContainer = PlayerCollapsedBinding.bind(collapsedContainer);

            id = R.id.expanded_controls;
            View expandedControls = ChildViewFinder.findChildView(rootView, id);
            if (expandedControls == null) {
                break missingId;
            }
            // Null is ruled out before ExpandedPlayerBinding.bind is called, so the outer message
            // covers only the container itself.
            ExpandedPlayerBinding binding_expandedControls = ExpandedPlayerBinding.bind(expandedControls);

            id = R.id.listControls;
            ListControls listControls = ChildViewFinder.findChildView(rootView, id);
            if (listControls == null) {
                break missingId;
            }

            // The root is cast midway, after three lookups; a root that is not a LinearLayout
            // passes those lookups and then throws ClassCastException here.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.sleepBoostControls;
            SleepTimeInProgress sleepBoostControls = ChildViewFinder.findChildView(rootView, id);
            if (sleepBoostControls == null) {
                break missingId;
            }

            id = R.id.speedControls;
            SpeedControls speedControls = ChildViewFinder.findChildView(rootView, id);
            if (speedControls == null) {
                break missingId;
            }

            id = R.id.view_flipper;
            StateViewFlipper viewFlipper = ChildViewFinder.findChildView(rootView, id);
            if (viewFlipper == null) {
                break missingId;
            }

            // The root goes in twice, as the private rootView and the public rootLayout.
            return new PlayerViewBinding((LinearLayout) rootView, binding_collapsedContainer,
                    binding_expandedControls, listControls, rootLayout, sleepBoostControls,
                    speedControls, viewFlipper);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
