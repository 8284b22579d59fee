package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ExploreBinding;
import io.drarenor.belrevia.views.InfoView;
import io.drarenor.belrevia.views.StateViewFlipper;
import studio.goodegg.capsule.R;

/**
 * View binding for fragment_discover_view. The fields keep the one-letter names the discover
 * screen reads.
 */
public final class DiscoveryBinding
{
    /** The root, which is also the state flipper k. */
    public final StateViewFlipper a;
    /** Host of the Compose episode search list. */
    public final FrameLayout b;
    /** "Episodes" button above the results. */
    public final View c;
    /** "Episodes" heading above the podcast results. */
    public final View d;
    /** Loading spinner. */
    public final ProgressBar e;
    /** No-results view. */
    public final InfoView f;
    /** Radio heading. */
    public final View g;
    /** Radio station row. */
    public final RecyclerView h;
    /** Results container. */
    public final ViewGroup i;
    /** Podcast search results. */
    public final RecyclerView j;
    /** Switches between explore, loading, no results, results and episode results. */
    public final StateViewFlipper k;
    /** Divider under the radio row. */
    public final View l;
    /** The included explore layout: trending and categories. */
    public final ExploreBinding m;

    private DiscoveryBinding(StateViewFlipper root, FrameLayout b, View c, View d, ProgressBar e,
                             InfoView f, View g, RecyclerView h, ViewGroup i, RecyclerView j,
                             View l, ExploreBinding m)
    {
        this.a = root;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = root;
        this.l = l;
        this.m = m;
    }

    public static DiscoveryBinding bind(View rootView)
    {
        return new DiscoveryBinding(
                (StateViewFlipper) rootView,
                find(rootView, R.id.discovery_episode_results),
                find(rootView, R.id.discovery_episodes_button),
                find(rootView, R.id.discovery_episodes_heading),
                find(rootView, R.id.discovery_loading),
                find(rootView, R.id.discovery_no_results),
                find(rootView, R.id.discovery_radio_heading),
                find(rootView, R.id.discovery_radio_recycler),
                find(rootView, R.id.discovery_results),
                find(rootView, R.id.discovery_search_recycler),
                find(rootView, R.id.discovery_radio_divider),
                ExploreBinding.bind(find(rootView, R.id.discovery_explore)));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id)
    {
        View view = rootView.findViewById(id);
        if (view == null)
        {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (T) view;
    }
}
