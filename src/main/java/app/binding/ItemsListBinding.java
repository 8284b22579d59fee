/*
 * Wraps an already inflated view tree whose root is a StateViewFlipper, exposing the items
 * RecyclerView and the no_subs_view InfoView as typed fields. bind looks up the two children by ID
 * and then casts the root, so a missing child is reported by name before a wrongly typed root
 * surfaces as a ClassCastException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.InfoView;
import io.drarenor.belrevia.views.StateViewFlipper;

import studio.goodegg.capsule.R;

/**
 * A view binding for {@link androidx.recyclerview.widget.RecyclerView} with different
 * states for empty data etc...
 */
public final class ItemsListBinding {
    @NonNull
    private final StateViewFlipper rootView;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final InfoView noSubsView;

    /**
     * Same object as the private root, obtained by casting rather than by ID lookup.
     */
    @NonNull
    public final StateViewFlipper stateFlipper;

    private ItemsListBinding(@NonNull StateViewFlipper rootView, @NonNull RecyclerView itemsList,
            @NonNull InfoView noSubsView, @NonNull StateViewFlipper stateFlipper) {
        this.rootView = rootView;
        this.itemsList = itemsList;
        this.noSubsView = noSubsView;
        this.stateFlipper = stateFlipper;
    }

    @NonNull
    public static ItemsListBinding bind(@NonNull View rootView) {
        // 任一必需的子视图缺失时跳出代码块, 并以其资源名抛出异常
        int id;
        missingId: {
            id = R.id.items_list;
            RecyclerView itemsList = ChildViewFinder.findChildView(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = R.id.no_subs_view;
            InfoView noSubsView = ChildViewFinder.findChildView(rootView, id);
            if (noSubsView == null) {
                break missingId;
            }

            StateViewFlipper stateFlipper = (StateViewFlipper) rootView;

            return new ItemsListBinding((StateViewFlipper) rootView, itemsList, noSubsView,
                    stateFlipper);
        }
        // Only reached through a break, so id is the last ID tried; e.g. if items_list is found
        // but no_subs_view is not, the message names no_subs_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
