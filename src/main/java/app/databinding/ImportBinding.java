/*
 * Wraps an already inflated import screen view. bind casts the root to StateViewFlipper and looks
 * up each child by id, handing them to the private constructor in the order of its parameters.
 * There is no inflate here, so the caller inflates the layout and passes the result in.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.drarenor.belrevia.views.EmptyStateView;
import io.drarenor.belrevia.views.StateViewFlipper;
import studio.goodegg.capsule.R;

/**
 * View binding for fragment_import; the root is the state flipper that shows one of the
 * buttons, the spinner, the list or the result message.
 */
public final class ImportBinding
{
    private final StateViewFlipper root;
    /**
     * The same object as root, exposed as a public field so callers can switch states through the
     * binding.
     */
    public final StateViewFlipper stateFlipper;
    public final View importExportButtons;
    public final Button selectImportButton;
    public final Button startButton;
    public final ProgressBar loadingSpinner;
    public final View importItemsContainer;
    public final TextView secondaryButton;
    public final RecyclerView importList;
    public final Button actionButton;
    public final EmptyStateView successView;

    private ImportBinding(StateViewFlipper root, View importExportButtons,
                          Button selectImportButton, Button startButton,
                          ProgressBar loadingSpinner, View importItemsContainer,
                          TextView secondaryButton, RecyclerView importList, Button actionButton,
                          EmptyStateView successView) {
        this.root = root;
        this.stateFlipper = root;
        this.importExportButtons = importExportButtons;
        this.selectImportButton = selectImportButton;
        this.startButton = startButton;
        this.loadingSpinner = loadingSpinner;
        this.importItemsContainer = importItemsContainer;
        this.secondaryButton = secondaryButton;
        this.importList = importList;
        this.actionButton = actionButton;
        this.successView = successView;
    }

    public StateViewFlipper getRoot() {
        return root;
    }

    public static ImportBinding bind(View rootView) {
        // Each lookup's result is stored as it is, so an id absent from the layout leaves that
        // field null rather than failing. The argument order must match the constructor's, because
        // several parameters share the Button type and a swap would still compile.
        return new ImportBinding((StateViewFlipper) rootView,
                rootView.findViewById(R.id.import_export_buttons),
                rootView.findViewById(R.id.select_import_button),
                rootView.findViewById(R.id.start_button),
                rootView.findViewById(R.id.loading_spinner),
                rootView.findViewById(R.id.import_items_container),
                rootView.findViewById(R.id.secondary_button),
                rootView.findViewById(R.id.import_list),
                rootView.findViewById(R.id.action_button),
                rootView.findViewById(R.id.success_view));
    }
}
