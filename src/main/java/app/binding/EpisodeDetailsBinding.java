/*
 * Binds the episode details layout. inflate creates the tree unattached, and bind finds the
 * Compose host and the controls container with ChildViewFinder, then wraps them with the root cast
 * to CoordinatorLayout. The views are checked in a fixed order, and the first missing one ends the
 * lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import viewutil.ChildViewFinder;

import studio.goodegg.capsule.R;

/**
 * View binding for the episode details screen (activity_episode_details): the Compose host and
 * the player controls container.
 */
public final class EpisodeDetailsBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ComposeView container;

    @NonNull
    public final CoordinatorLayout controlsContainer;

    private EpisodeDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull ComposeView container,
            @NonNull CoordinatorLayout controlsContainer) {
        this.rootView = rootView;
        this.container = container;
        this.controlsContainer = controlsContainer;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_episode_details, null, false));
    }

    @NonNull
    public static EpisodeDetailsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id that was not found; the
        // labelled block lets both checks share one throw.
        missingId: {
            id = R.id.container;
            ComposeView container = ChildViewFinder.findChildView(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.controls_container;
            CoordinatorLayout controlsContainer = ChildViewFinder.findChildView(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            return new EpisodeDetailsBinding((CoordinatorLayout) rootView, container, controlsContainer);
        }
        // Reached only through a break, since a complete pair returns inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
