/*
 * Binds the settings screen, whose root StateViewFlipper holds list and container views plus three
 * sub-sections handed to SettingsBinding, PlaybackSpeedDialogBinding and ThemeListBinding. bind
 * finds each child by ID, passes container views to the nested binds as soon as they are found,
 * and casts the root after the first six lookups; the first null ends binding with a
 * NullPointerException naming that ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.StateViewFlipper;

import studio.goodegg.capsule.R;

public final class SettingsScreenBinding {
    @NonNull
    private final StateViewFlipper rootView;

    @NonNull
    public final LinearLayout localSetView;

    @NonNull
    public final RecyclerView localsList;

    /**
     * A nested binding for main_content; its fields give typed access inside that subtree.
     */
    @NonNull
    public final SettingsBinding mainContent;

    @NonNull
    public final RecyclerView openSourceLibsList;

    @NonNull
    public final LinearLayout openSourceView;

    @NonNull
    public final PlaybackSpeedDialogBinding playbackSettings;

    @NonNull
    public final StateViewFlipper stateFlipper;

    @NonNull
    public final ThemeListBinding themeSelectView;

    private SettingsScreenBinding(@NonNull StateViewFlipper rootView,
            @NonNull LinearLayout localSetView, @NonNull RecyclerView localsList,
            @NonNull SettingsBinding mainContent, @NonNull RecyclerView openSourceLibsList,
            @NonNull LinearLayout openSourceView,
            @NonNull PlaybackSpeedDialogBinding playbackSettings,
            @NonNull StateViewFlipper stateFlipper,
            @NonNull ThemeListBinding themeSelectView) {
        this.rootView = rootView;
        this.localSetView = localSetView;
        this.localsList = localsList;
        this.mainContent = mainContent;
        this.openSourceLibsList = openSourceLibsList;
        this.openSourceView = openSourceView;
        this.playbackSettings = playbackSettings;
        this.stateFlipper = stateFlipper;
        this.themeSelectView = themeSelectView;
    }

    @NonNull
    public static SettingsScreenBinding bind(@NonNull View rootView) {
        // 任一必需的子视图缺失时跳出代码块, 并以其资源名抛出异常
        int id;
        missingId: {
            id = R.id.local_set_view;
            LinearLayout localSetView = ChildViewFinder.findChildView(rootView, id);
            if (localSetView == null) {
                break missingId;
            }

            id = R.id.locals_list;
            RecyclerView localsList = ChildViewFinder.findChildView(rootView, id);
            if (localsList == null) {
                break missingId;
            }

            id = R.id.main_content;
            View mainContent = ChildViewFinder.findChildView(rootView, id);
            if (mainContent == null) {
                break missingId;
            }
            // The nested bind runs before the later lookups, so any failure it raises happens
            // before open_source_libs_list and the remaining IDs are checked.
            SettingsBinding binding_mainContent = SettingsBinding.bind(mainContent);

            id = R.id.open_source_libs_list;
            RecyclerView openSourceLibsList = ChildViewFinder.findChildView(rootView, id);
            if (openSourceLibsList == null) {
                break missingId;
            }

            id = R.id.open_source_view;
            LinearLayout openSourceView = ChildViewFinder.findChildView(rootView, id);
            if (openSourceView == null) {
                break missingId;
            }

            id = R.id.playback_settings;
            View playbackSettings = ChildViewFinder.findChildView(rootView, id);
            if (playbackSettings == null) {
                break missingId;
            }
            // The null check above ensures the nested bind receives a real view; any error raised
            // inside it comes from that bind, not from this error path.
            PlaybackSpeedDialogBinding binding_playbackSettings = PlaybackSpeedDialogBinding.bind(playbackSettings);

            // Cast after six lookups and two nested binds; a root that is not a StateViewFlipper
            // throws ClassCastException here only when all of those succeed.
            StateViewFlipper stateFlipper = (StateViewFlipper) rootView;

            id = R.id.theme_select_view;
            View themeSelectView = ChildViewFinder.findChildView(rootView, id);
            if (themeSelectView == null) {
                break missingId;
            }
            // theme_select_view is the last required child; if it is missing, the error path below
            // names it.
            ThemeListBinding binding_themeSelectView = ThemeListBinding.bind(themeSelectView);

            // rootView and stateFlipper get the same root instance.
            return new SettingsScreenBinding((StateViewFlipper) rootView, localSetView, localsList,
                    binding_mainContent, openSourceLibsList, openSourceView,
                    binding_playbackSettings, stateFlipper, binding_themeSelectView);
        }
        // Example: with locals_list absent, local_set_view passes, id is left at locals_list, and
        // the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
