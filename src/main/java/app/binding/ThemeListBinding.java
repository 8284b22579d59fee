/*
 * Binds a LinearLayout root to its heading view and theme RecyclerView; bind resolves both by id
 * and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import viewutil.ChildViewFinder;

import io.drarenor.belrevia.views.IconHeadingView;

import studio.goodegg.capsule.R;

/**
 * View binding for the theme list.
 */
public final class ThemeListBinding
{
    private final LinearLayout root;
    public final IconHeadingView headingView;
    public final RecyclerView themeList;

    private ThemeListBinding(LinearLayout root, IconHeadingView headingView,
                             RecyclerView themeList)
    {
        this.root = root;
        this.headingView = headingView;
        this.themeList = themeList;

    }

    public LinearLayout getRoot()
    {
        return this.root;
    }

    /**
     * heading_view is checked before theme_list, so if both are absent the message names
     * heading_view. The root is cast to LinearLayout only after both lookups succeed.
     */
    public static ThemeListBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.heading_view;
            IconHeadingView headingView = (IconHeadingView) ChildViewFinder.findChildView(rootView, id);
            if (headingView != null)
            {
                id = R.id.theme_list;
                RecyclerView themeList = (RecyclerView) ChildViewFinder.findChildView(rootView, id);
                if (themeList != null)
                {

                    return new ThemeListBinding((LinearLayout) rootView, headingView, themeList);
                }
            }

            // Reached when either lookup returned null.
            break missingId;
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
