/*
 * Binds the subscriptions screen, whose root StateViewFlipper holds two RecyclerViews, an
 * empty-subscriptions view, a no-results view and a content ConstraintLayout. bind looks up five
 * children by ID, casts the root after the third lookup, and throws a NullPointerException naming
 * the first ID that is missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.EmptyStateView;
import io.drarenor.belrevia.views.InfoView;
import io.drarenor.belrevia.views.StateViewFlipper;

import studio.goodegg.capsule.R;

public final class SubscriptionsBinding {
    @NonNull
    private final StateViewFlipper rootView;

    /**
     * Bound from R.id.favourites_view, not from an ID matching the field name.
     */
    @NonNull
    public final RecyclerView favouritesList;

    @NonNull
    public final InfoView noResultsView;

    @NonNull
    public final EmptyStateView noSubscriptionsView;

    /**
     * Same instance as the private root, reached by a cast.
     */
    @NonNull
    public final StateViewFlipper stateFlipper;

    /**
     * Bound from R.id.subscription_recyclerview, so searching layouts for the field name finds
     * nothing.
     */
    @NonNull
    public final RecyclerView subscriptionsList;

    @NonNull
    public final ConstraintLayout subscriptionsContent;

    private SubscriptionsBinding(@NonNull StateViewFlipper rootView,
            @NonNull RecyclerView favouritesList, @NonNull InfoView noResultsView,
            @NonNull EmptyStateView noSubscriptionsView, @NonNull StateViewFlipper stateFlipper,
            @NonNull RecyclerView subscriptionsList,
            @NonNull ConstraintLayout subscriptionsContent) {
        this.rootView = rootView;
        this.favouritesList = favouritesList;
        this.noResultsView = noResultsView;
        this.noSubscriptionsView = noSubscriptionsView;
        this.stateFlipper = stateFlipper;
        this.subscriptionsList = subscriptionsList;
        this.subscriptionsContent = subscriptionsContent;
    }

    @NonNull
    public static SubscriptionsBinding bind(@NonNull View rootView) {
        // 任一必需的子视图缺失时跳出代码块, 并以其资源名抛出异常
        int id;
        missingId: {
            // The lookups run in this order, and the first null decides which ID is reported.
            id = R.id.favourites_view;
            RecyclerView favouritesList = ChildViewFinder.findChildView(rootView, id);
            if (favouritesList == null) {
                break missingId;
            }

            id = R.id.no_results_view;
            InfoView noResultsView = ChildViewFinder.findChildView(rootView, id);
            if (noResultsView == null) {
                break missingId;
            }

            id = R.id.no_subscriptions_view;
            EmptyStateView noSubscriptionsView = ChildViewFinder.findChildView(rootView, id);
            if (noSubscriptionsView == null) {
                break missingId;
            }

            // Cast after three lookups; a root of another type fails here with ClassCastException,
            // not with the missing-view message.
            StateViewFlipper stateFlipper = (StateViewFlipper) rootView;

            id = R.id.subscription_recyclerview;
            RecyclerView subscriptionsList = ChildViewFinder.findChildView(rootView, id);
            if (subscriptionsList == null) {
                break missingId;
            }

            id = R.id.subscriptions_content;
            ConstraintLayout subscriptionsContent = ChildViewFinder.findChildView(rootView, id);
            if (subscriptionsContent == null) {
                break missingId;
            }

            // The root fills both rootView and stateFlipper.
            return new SubscriptionsBinding((StateViewFlipper) rootView, favouritesList,
                    noResultsView, noSubscriptionsView, stateFlipper, subscriptionsList,
                    subscriptionsContent);
        }
        // Example: if subscriptions_content is the only absent child, all earlier checks pass and
        // the message names subscriptions_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
