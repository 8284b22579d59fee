/*
 * Binds the video player layout. inflate creates the tree with no parent, and bind looks up the
 * ExoPlayer PlayerView through ChildViewFinder, then pairs it with the root, which must be a
 * FrameLayout or the cast throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ui.PlayerView;

import viewutil.ChildViewFinder;

import studio.goodegg.capsule.R;

/**
 * View binding for the full-screen video player (video_player): the ExoPlayer view.
 */
public final class VideoPlayerBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PlayerView playerView;

    private VideoPlayerBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds getRoot() to a window or container.
        return bind(inflater.inflate(R.layout.video_player, null, false));
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        int id = R.id.player_view;
        PlayerView playerView = ChildViewFinder.findChildView(rootView, id);
        if (playerView == null) {
            // A missing player view fails here with its resource name, so a constructed binding
            // never holds a null playerView.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new VideoPlayerBinding((FrameLayout) rootView, playerView);
    }
}
