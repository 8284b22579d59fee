/*
 * Collects the explore screen's views into one object of final public fields, which can be built
 * only through bind. bind resolves ten child views by resource id from the given root in a fixed
 * order and stops at the first null. The root itself is kept twice, as the private root and as
 * trendingRoot. If any lookup comes back null, the failing id's resource name goes into a
 * NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.IconHeadingView;
import io.drarenor.belrevia.views.InfoView;
import io.drarenor.belrevia.views.StateViewFlipper;

import studio.goodegg.capsule.R;

/**
 * View binding for the explore screen.
 */
public final class ExploreBinding
{
    /**
     * The top-level NestedScrollView from bind. It is private, but outside code can reach the same
     * object through trendingRoot.
     */
    private final NestedScrollView root;
    public final RecyclerView categoriesRecycler;
    /**
     * Typed as plain View, so bind accepts a view of any class under categories_spinner without a
     * cast.
     */
    public final View categoriesSpinner;
    public final StateViewFlipper categoriesViewFlipper;
    public final IconHeadingView categoryLabel;
    public final InfoView noCategoriesView;
    public final InfoView noTrendingView;
    public final IconHeadingView trendingLabel;
    /**
     * Not a looked-up child: bind casts rootView to fill it, so it is identical to root.
     */
    public final NestedScrollView trendingRoot;
    public final RecyclerView trendingRecycler;
    public final View trendingSpinner;
    public final StateViewFlipper trendingViewFlipper;

    /**
     * The arguments are positional and match the order of the call in bind. trendingRoot sits
     * ninth, between trendingLabel and trendingRecycler, which mirrors where bind derives it.
     */
    private ExploreBinding(NestedScrollView root, RecyclerView categoriesRecycler,
                           View categoriesSpinner,
                           StateViewFlipper categoriesViewFlipper,
                           IconHeadingView categoryLabel,
                           InfoView noCategoriesView,
                           InfoView noTrendingView,
                           IconHeadingView trendingLabel,
                           NestedScrollView trendingRoot,
                           RecyclerView trendingRecycler,
                           View trendingSpinner,
                           StateViewFlipper trendingViewFlipper)
    {
        this.root = root;
        this.categoriesRecycler = categoriesRecycler;
        this.categoriesSpinner = categoriesSpinner;
        this.categoriesViewFlipper = categoriesViewFlipper;
        this.categoryLabel = categoryLabel;
        this.noCategoriesView = noCategoriesView;
        this.noTrendingView = noTrendingView;
        this.trendingLabel = trendingLabel;
        this.trendingRoot = trendingRoot;
        this.trendingRecycler = trendingRecycler;
        this.trendingSpinner = trendingSpinner;
        this.trendingViewFlipper = trendingViewFlipper;

    }

    /**
     * Resolves each view in the order below; the nested null checks mean the first missing view
     * ends the search with id still set to it. A cast throws ClassCastException when a view exists
     * but has another class. The two spinner lookups are not cast at all, so they accept any view
     * class.
     */
    public static ExploreBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.categories_recycler;
            RecyclerView categoriesRecycler = (RecyclerView) ChildViewFinder.findChildView(rootView, id);
            if (categoriesRecycler != null)
            {
                id = R.id.categories_spinner;
                View categoriesSpinner = ChildViewFinder.findChildView(rootView, id);
                if (categoriesSpinner != null)
                {
                    id = R.id.categories_view_flipper;
                    StateViewFlipper categoriesViewFlipper = (StateViewFlipper) ChildViewFinder.findChildView(rootView, id);
                    if (categoriesViewFlipper != null)
                    {
                        id = R.id.category_label;
                        IconHeadingView categoryLabel = (IconHeadingView) ChildViewFinder.findChildView(rootView, id);
                        if (categoryLabel != null)
                        {
                            id = R.id.no_categories_view;
                            InfoView noCategoriesView = (InfoView) ChildViewFinder.findChildView(rootView, id);
                            if (noCategoriesView != null)
                            {
                                id = R.id.no_trending_view;
                                InfoView noTrendingView = (InfoView) ChildViewFinder.findChildView(rootView, id);
                                if (noTrendingView != null)
                                {
                                    id = R.id.trending_label;
                                    IconHeadingView trendingLabel = (IconHeadingView) ChildViewFinder.findChildView(rootView, id);
                                    if (trendingLabel != null)
                                    {
                                        // This cast runs only once the first seven lookups
                                        // succeed, so a missing categories_recycler is reported as
                                        // missing even when rootView is not a NestedScrollView.
                                        NestedScrollView trendingRoot = (NestedScrollView) rootView;
                                        id = R.id.trending_recycler;
                                        RecyclerView trendingRecycler = (RecyclerView) ChildViewFinder.findChildView(rootView, id);
                                        if (trendingRecycler != null)
                                        {
                                            id = R.id.trending_spinner;
                                            View trendingSpinner = ChildViewFinder.findChildView(rootView, id);
                                            if (trendingSpinner != null)
                                            {
                                                id = R.id.trending_view_flipper;
                                                StateViewFlipper trendingViewFlipper = (StateViewFlipper) ChildViewFinder.findChildView(rootView, id);
                                                if (trendingViewFlipper != null)
                                                {

                                                    return new ExploreBinding((NestedScrollView) rootView, categoriesRecycler, categoriesSpinner, categoriesViewFlipper, categoryLabel, noCategoriesView, noTrendingView, trendingLabel, trendingRoot, trendingRecycler, trendingSpinner, trendingViewFlipper);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only after a null lookup; the path where every view is found returns inside
            // the innermost branch instead.
            break missingId;
        }

        // id still holds the failed lookup's id. For example, it is R.id.trending_spinner if every
        // view before that one resolved.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
