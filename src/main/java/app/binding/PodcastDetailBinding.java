/*
 * Binds the podcast detail screen: a CoordinatorLayout root with an app bar, header texts and
 * image, a settings sheet with two switches, a search view, and a feed list inside a
 * pull-to-refresh layout alongside a state flipper. bind looks up twenty-four children by ID in
 * alphabetical ID order, casts the root to CoordinatorLayout partway through, and stops at the
 * first null with a NullPointerException naming that ID. The lookups are independent, so their
 * order only decides which missing ID is reported first.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.IconHeadingView;
import io.drarenor.belrevia.views.InfoView;
import io.drarenor.belrevia.views.RoundedEdgeImageView;
import io.drarenor.belrevia.views.StateViewFlipper;

import studio.goodegg.capsule.R;

public final class PodcastDetailBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * A second CoordinatorLayout found by ID inside the tree, distinct from the root coordinator.
     */
    @NonNull
    public final CoordinatorLayout controlsContainer;

    /**
     * downloadToggle and notificationsToggle are framework Switch widgets, each bound under its
     * own ID.
     */
    @NonNull
    public final Switch downloadToggle;

    /**
     * The root view cast to CoordinatorLayout, not looked up.
     */
    @NonNull
    public final CoordinatorLayout rootCoordinator;

    /**
     * Found under feed_list_layout; settingsSheet is a second LinearLayout bound under a different
     * ID.
     */
    @NonNull
    public final LinearLayout feedListLayout;

    @NonNull
    public final SwipeRefreshLayout feedPullRefresh;

    @NonNull
    public final RecyclerView feedRecycler;

    @NonNull
    public final RoundedEdgeImageView heroImage;

    /**
     * Typed as plain View, so the layout may use any view class under loading_spinner without
     * changing this binding.
     */
    @NonNull
    public final View loadingSpinner;

    /**
     * noFeedView and noResultsView are two separate InfoViews under different IDs, and both are
     * required.
     */
    @NonNull
    public final InfoView noFeedView;

    @NonNull
    public final InfoView noResultsView;

    @NonNull
    public final Switch notificationsToggle;

    @NonNull
    public final ImageView podcastSettingsButton;

    /**
     * This is the AndroidX appcompat SearchView, not the framework android.widget.SearchView; the
     * import decides which type this field holds.
     */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final IconHeadingView settingsHeading;

    @NonNull
    public final LinearLayout settingsSheet;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final ImageView sortButton;

    /**
     * Unlike bindings whose root is itself the flipper, here the flipper is a child located by ID.
     */
    @NonNull
    public final StateViewFlipper stateFlipper;

    @NonNull
    public final Chip subscribeChip;

    @NonNull
    public final ImageView summaryButton;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView titleText;

    /**
     * Takes the root plus twenty-five children in field order. The arguments are positional, so
     * swapping two of the same type, such as the three TextViews or the four ImageViews, compiles
     * but binds the wrong views.
     */
    private PodcastDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull TextView artistText, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull CoordinatorLayout controlsContainer, @NonNull Switch downloadToggle,
            @NonNull CoordinatorLayout rootCoordinator, @NonNull LinearLayout feedListLayout,
            @NonNull SwipeRefreshLayout feedPullRefresh, @NonNull RecyclerView feedRecycler,
            @NonNull RoundedEdgeImageView heroImage, @NonNull View loadingSpinner,
            @NonNull InfoView noFeedView, @NonNull InfoView noResultsView,
            @NonNull Switch notificationsToggle, @NonNull ImageView podcastSettingsButton,
            @NonNull SearchView searchView, @NonNull IconHeadingView settingsHeading,
            @NonNull LinearLayout settingsSheet, @NonNull ImageView shareButton,
            @NonNull ImageView sortButton, @NonNull StateViewFlipper stateFlipper,
            @NonNull Chip subscribeChip, @NonNull ImageView summaryButton,
            @NonNull TextView summaryText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.artistText = artistText;
        this.collapsingToolbar = collapsingToolbar;
        this.controlsContainer = controlsContainer;
        this.downloadToggle = downloadToggle;
        this.rootCoordinator = rootCoordinator;
        this.feedListLayout = feedListLayout;
        this.feedPullRefresh = feedPullRefresh;
        this.feedRecycler = feedRecycler;
        this.heroImage = heroImage;
        this.loadingSpinner = loadingSpinner;
        this.noFeedView = noFeedView;
        this.noResultsView = noResultsView;
        this.notificationsToggle = notificationsToggle;
        this.podcastSettingsButton = podcastSettingsButton;
        this.searchView = searchView;
        this.settingsHeading = settingsHeading;
        this.settingsSheet = settingsSheet;
        this.shareButton = shareButton;
        this.sortButton = sortButton;
        this.stateFlipper = stateFlipper;
        this.subscribeChip = subscribeChip;
        this.summaryButton = summaryButton;
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

    /**
     * Every child is mandatory; the first absent one ends binding, so later IDs are not examined.
     */
    @NonNull
    public static PodcastDetailBinding bind(@NonNull View rootView) {
        // 任一必需的子视图缺失时跳出代码块, 并以其资源名抛出异常
        int id;
        missingId: {
            // Starting with app_bar_layout, each lookup first records its ID in id; that record is
            // all the error path has to name the failure.
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ChildViewFinder.findChildView(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.artist_text;
            TextView artistText = ChildViewFinder.findChildView(rootView, id);
            if (artistText == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ChildViewFinder.findChildView(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.controls_container;
            CoordinatorLayout controlsContainer = ChildViewFinder.findChildView(rootView, id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.download_toggle;
            Switch downloadToggle = ChildViewFinder.findChildView(rootView, id);
            if (downloadToggle == null) {
                break missingId;
            }

            // The cast happens after the first five lookups, so a wrong root type surfaces as
            // ClassCastException only if those five children exist.
            CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

            // The feed lookups follow in turn: list layout, refresh layout, then recycler, each
            // reported separately if absent.
            id = R.id.feed_list_layout;
            LinearLayout feedListLayout = ChildViewFinder.findChildView(rootView, id);
            if (feedListLayout == null) {
                break missingId;
            }

            id = R.id.feed_pull_refresh;
            SwipeRefreshLayout feedPullRefresh = ChildViewFinder.findChildView(rootView, id);
            if (feedPullRefresh == null) {
                break missingId;
            }

            id = R.id.feed_recycler;
            RecyclerView feedRecycler = ChildViewFinder.findChildView(rootView, id);
            if (feedRecycler == null) {
                break missingId;
            }

            id = R.id.hero_image;
            RoundedEdgeImageView heroImage = ChildViewFinder.findChildView(rootView, id);
            if (heroImage == null) {
                break missingId;
            }

            // Same ID name as in PlayerCollapsedBinding, but typed View here; each binding
            // resolves it against its own root.
            id = R.id.loading_spinner;
            View loadingSpinner = ChildViewFinder.findChildView(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = R.id.no_feed_view;
            InfoView noFeedView = ChildViewFinder.findChildView(rootView, id);
            if (noFeedView == null) {
                break missingId;
            }

            // no_results_view is also looked up in SubscriptionsBinding; each binding resolves it
            // from its own root.
            id = R.id.no_results_view;
            InfoView noResultsView = ChildViewFinder.findChildView(rootView, id);
            if (noResultsView == null) {
                break missingId;
            }

            // The ID is spelled notifcations_toggle while the field is notificationsToggle; layout
            // and code must keep this exact ID.
            id = R.id.notifcations_toggle;
            Switch notificationsToggle = ChildViewFinder.findChildView(rootView, id);
            if (notificationsToggle == null) {
                break missingId;
            }

            id = R.id.podcast_settings_button;
            ImageView podcastSettingsButton = ChildViewFinder.findChildView(rootView, id);
            if (podcastSettingsButton == null) {
                break missingId;
            }

            id = R.id.search_view;
            SearchView searchView = ChildViewFinder.findChildView(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.settings_heading;
            IconHeadingView settingsHeading = ChildViewFinder.findChildView(rootView, id);
            if (settingsHeading == null) {
                break missingId;
            }

            id = R.id.settings_sheet;
            LinearLayout settingsSheet = ChildViewFinder.findChildView(rootView, id);
            if (settingsSheet == null) {
                break missingId;
            }

            id = R.id.share_button;
            ImageView shareButton = ChildViewFinder.findChildView(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.sort_button;
            ImageView sortButton = ChildViewFinder.findChildView(rootView, id);
            if (sortButton == null) {
                break missingId;
            }

            // Checked near the end, so a layout missing both state_flipper and an earlier ID
            // reports the earlier one.
            id = R.id.state_flipper;
            StateViewFlipper stateFlipper = ChildViewFinder.findChildView(rootView, id);
            if (stateFlipper == null) {
                break missingId;
            }

            id = R.id.subscribe_chip;
            Chip subscribeChip = ChildViewFinder.findChildView(rootView, id);
            if (subscribeChip == null) {
                break missingId;
            }

            id = R.id.summary_button;
            ImageView summaryButton = ChildViewFinder.findChildView(rootView, id);
            if (summaryButton == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView summaryText = ChildViewFinder.findChildView(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            // title_text is the last check; reaching the return means all twenty-four lookups
            // succeeded.
            id = R.id.title_text;
            TextView titleText = ChildViewFinder.findChildView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is passed twice, first as rootView through a fresh cast and later as
            // rootCoordinator.
            return new PodcastDetailBinding((CoordinatorLayout) rootView, appBarLayout, artistText,
                    collapsingToolbar, controlsContainer, downloadToggle, rootCoordinator,
                    feedListLayout, feedPullRefresh, feedRecycler, heroImage, loadingSpinner,
                    noFeedView, noResultsView, notificationsToggle, podcastSettingsButton,
                    searchView, settingsHeading, settingsSheet, shareButton, sortButton,
                    stateFlipper, subscribeChip, summaryButton, summaryText, titleText);
        }
        // Example: if only summary_text were absent, every check up to summary_button passes and
        // the message names the summary_text entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
