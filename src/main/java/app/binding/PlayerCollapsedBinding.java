/*
 * Binds the collapsed player layout: a ConstraintLayout root plus eleven children found by ID,
 * held in final fields for direct access. bind casts the root first, then looks up each child in a
 * fixed order and stops at the first null, throwing a NullPointerException named after that ID.
 * PlayerViewBinding calls this bind on its collapsed_container child, so that view must be a
 * ConstraintLayout holding all eleven IDs.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.MarkableSeekBar;
import io.drarenor.belrevia.views.RoundedEdgeImageView;

import studio.goodegg.capsule.R;

public final class PlayerCollapsedBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a child lookup: it is the root view itself cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MarkableSeekBar collapsedProgress;

    @NonNull
    public final RelativeLayout cornerImageWrap;

    @NonNull
    public final ProgressBar loadingSpinner;

    @NonNull
    public final RelativeLayout playPauseBtnContainer;

    @NonNull
    public final TextView playerItemAuthor;

    @NonNull
    public final RoundedEdgeImageView playerItemImage;

    @NonNull
    public final TextView playerItemTitle;

    @NonNull
    public final ImageView playerPauseBtn;

    @NonNull
    public final ImageView playerPlayBtn;

    @NonNull
    public final ImageView playerRadioIcon;

    @NonNull
    public final ImageView videoIcon;

    /**
     * Only assigns; no checks happen here, so instances are built only through bind, which has
     * already proven every argument non-null.
     */
    private PlayerCollapsedBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootLayout, @NonNull MarkableSeekBar collapsedProgress,
            @NonNull RelativeLayout cornerImageWrap, @NonNull ProgressBar loadingSpinner,
            @NonNull RelativeLayout playPauseBtnContainer, @NonNull TextView playerItemAuthor,
            @NonNull RoundedEdgeImageView playerItemImage, @NonNull TextView playerItemTitle,
            @NonNull ImageView playerPauseBtn, @NonNull ImageView playerPlayBtn,
            @NonNull ImageView playerRadioIcon, @NonNull ImageView videoIcon) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.collapsedProgress = collapsedProgress;
        this.cornerImageWrap = cornerImageWrap;
        this.loadingSpinner = loadingSpinner;
        this.playPauseBtnContainer = playPauseBtnContainer;
        this.playerItemAuthor = playerItemAuthor;
        this.playerItemImage = playerItemImage;
        this.playerItemTitle = playerItemTitle;
        this.playerPauseBtn = playerPauseBtn;
        this.playerPlayBtn = playerPlayBtn;
        this.playerRadioIcon = playerRadioIcon;
        this.videoIcon = videoIcon;
    }

    /**
     * Every ID is required and there is no optional child, so a layout variant lacking any of the
     * eleven cannot be bound by this class.
     */
    @NonNull
    public static PlayerCollapsedBinding bind(@NonNull View rootView) {
        // 任一必需的子视图缺失时跳出代码块, 并以其资源名抛出异常
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type throws ClassCastException
            // immediately and never reaches the missing-view message.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Reassigning id before each lookup is what lets the error path report the exact view
            // that was absent.
            id = R.id.collapsed_progress;
            MarkableSeekBar collapsedProgress = ChildViewFinder.findChildView(rootView, id);
            if (collapsedProgress == null) {
                break missingId;
            }

            id = R.id.corner_image_wrap;
            RelativeLayout cornerImageWrap = ChildViewFinder.findChildView(rootView, id);
            if (cornerImageWrap == null) {
                break missingId;
            }

            id = R.id.loading_spinner;
            ProgressBar loadingSpinner = ChildViewFinder.findChildView(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = R.id.play_pause_btn_container;
            RelativeLayout playPauseBtnContainer = ChildViewFinder.findChildView(rootView, id);
            if (playPauseBtnContainer == null) {
                break missingId;
            }

            id = R.id.player_item_author;
            TextView playerItemAuthor = ChildViewFinder.findChildView(rootView, id);
            if (playerItemAuthor == null) {
                break missingId;
            }

            id = R.id.player_item_image;
            RoundedEdgeImageView playerItemImage = ChildViewFinder.findChildView(rootView, id);
            if (playerItemImage == null) {
                break missingId;
            }

            id = R.id.player_item_title;
            TextView playerItemTitle = ChildViewFinder.findChildView(rootView, id);
            if (playerItemTitle == null) {
                break missingId;
            }

            id = R.id.player_pause_btn;
            ImageView playerPauseBtn = ChildViewFinder.findChildView(rootView, id);
            if (playerPauseBtn == null) {
                break missingId;
            }

            id = R.id.player_play_btn;
            ImageView playerPlayBtn = ChildViewFinder.findChildView(rootView, id);
            if (playerPlayBtn == null) {
                break missingId;
            }

            id = R.id.player_radio_icon;
            ImageView playerRadioIcon = ChildViewFinder.findChildView(rootView, id);
            if (playerRadioIcon == null) {
                break missingId;
            }

            // This ID is camelCase, unlike the others here, and must match the layout exactly or
            // bind fails at this last step.
            id = R.id.videoIcon;
            ImageView videoIcon = ChildViewFinder.findChildView(rootView, id);
            if (videoIcon == null) {
                break missingId;
            }

            // rootView and rootLayout receive the same object, once through a fresh cast and once
            // through the earlier local.
            return new PlayerCollapsedBinding((ConstraintLayout) rootView, rootLayout,
                    collapsedProgress, cornerImageWrap, loadingSpinner, playPauseBtnContainer,
                    playerItemAuthor, playerItemImage, playerItemTitle, playerPauseBtn,
                    playerPlayBtn, playerRadioIcon, videoIcon);
        }
        // getResourceName returns the package:type/entry form, so a missing player_play_btn yields
        // a message ending in id/player_play_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
