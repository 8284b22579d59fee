/*
 * Inflates or wraps the main activity layout. inflate builds the view tree and passes it to bind,
 * which looks up the bottom navigation and casts the root to CoordinatorLayout, so a root of
 * another type fails with ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import studio.goodegg.capsule.R;

/**
 * View binding for the main activity; bottomNavigation is the view with id navigation.
 */
public final class ActivityMainBinding
{
    private final CoordinatorLayout root;
    public final BottomNavigationView bottomNavigation;

    private ActivityMainBinding(CoordinatorLayout root, BottomNavigationView bottomNavigation)
    {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
    }

    public CoordinatorLayout getRoot()
    {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater)
    {
        // With no parent the root is left unattached, and the caller puts getRoot() on screen.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView)
    {
        int id = R.id.navigation;
        BottomNavigationView bottomNavigation = rootView.findViewById(id);
        if (bottomNavigation == null) {
            // The message carries the full resource name from getResourceName, in package:id/entry
            // form.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new ActivityMainBinding((CoordinatorLayout) rootView, bottomNavigation);
    }
}
