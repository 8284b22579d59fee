/*
 * Exposes the settings screen's switches, text rows and two ConstraintLayout rows as final public
 * fields, with the root NestedScrollView returned by getRoot. bind resolves twenty-one child views
 * by resource id in alphabetical id order. Each lookup sits inside the previous null check, so the
 * first missing view stops the search. The views found are passed positionally to the private
 * constructor; a failure instead produces a NullPointerException carrying the missing view's
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import viewutil.ChildViewFinder;

import studio.goodegg.capsule.R;

/**
 * View binding for the settings screen.
 */
public final class SettingsBinding
{
    /**
     * Holds rootView cast to NestedScrollView; bind performs that cast only after all twenty-one
     * lookups succeed.
     */
    private final NestedScrollView root;
    /**
     * This is android.widget.Switch, and the same holds for every Switch field here. The layout
     * must put that class or a subclass under the matching id, or the cast in bind throws
     * ClassCastException.
     */
    public final Switch cellularDownloadSwitch;
    public final TextView importSelect;
    public final TextView localeSelect;
    public final Switch metricsSwitch;
    public final Switch notificationsSwitch;
    public final TextView openSource;
    public final TextView playbackSelect;
    public final TextView privacyPolicy;
    public final Switch radioEnableSwitch;
    public final TextView redditNameLabel;
    public final TextView redditNameValue;
    /**
     * Typed as ConstraintLayout, unlike the TextView rows around it, so a view of another class
     * under this id fails the cast in bind.
     */
    public final ConstraintLayout redditSelect;
    public final TextView sendCrash;
    public final TextView setupSync;
    public final TextView supportDevelopment;
    public final Switch syncSwitch;
    public final TextView themeSelect;
    public final TextView tshirtSelect;
    public final TextView twitterNameLabel;
    public final TextView twitterNameValue;
    /**
     * Also a ConstraintLayout. It is the last lookup in bind, so it is resolved only when every
     * other view was found.
     */
    public final ConstraintLayout twitterSelect;

    /**
     * Positional: the call in bind passes the views in exactly this order, which matches the field
     * declarations, so adding a view means changing all three lists together.
     */
    private SettingsBinding(NestedScrollView root, Switch cellularDownloadSwitch,
                            TextView importSelect, TextView localeSelect,
                            Switch metricsSwitch, Switch notificationsSwitch,
                            TextView openSource, TextView playbackSelect,
                            TextView privacyPolicy, Switch radioEnableSwitch,
                            TextView redditNameLabel, TextView redditNameValue,
                            ConstraintLayout redditSelect, TextView sendCrash,
                            TextView setupSync, TextView supportDevelopment, Switch syncSwitch,
                            TextView themeSelect, TextView tshirtSelect, TextView twitterNameLabel,
                            TextView twitterNameValue, ConstraintLayout twitterSelect)
    {
        this.root = root;
        this.cellularDownloadSwitch = cellularDownloadSwitch;
        this.importSelect = importSelect;
        this.localeSelect = localeSelect;
        this.metricsSwitch = metricsSwitch;
        this.notificationsSwitch = notificationsSwitch;
        this.openSource = openSource;
        this.playbackSelect = playbackSelect;
        this.privacyPolicy = privacyPolicy;
        this.radioEnableSwitch = radioEnableSwitch;
        this.redditNameLabel = redditNameLabel;
        this.redditNameValue = redditNameValue;
        this.redditSelect = redditSelect;
        this.sendCrash = sendCrash;
        this.setupSync = setupSync;
        this.supportDevelopment = supportDevelopment;
        this.syncSwitch = syncSwitch;
        this.themeSelect = themeSelect;
        this.tshirtSelect = tshirtSelect;
        this.twitterNameLabel = twitterNameLabel;
        this.twitterNameValue = twitterNameValue;
        this.twitterSelect = twitterSelect;

    }

    /**
     * Returns the NestedScrollView that was passed to bind.
     */
    public NestedScrollView getRoot()
    {
        return this.root;
    }

    /**
     * Looks up each view in turn, with each lookup nested inside the previous success, so one
     * missing view skips the rest and leaves id on it. For example, if everything through
     * privacy_policy resolves but radio_enable_switch does not, the message names
     * radio_enable_switch and no later view is looked up. A view that is found but has the wrong
     * class throws ClassCastException at its cast rather than reaching the error path.
     */
    public static SettingsBinding bind(View rootView)
    {
        // Reassigned before every lookup; after the block it identifies the view that failed.
        int id;
        // The labeled block ends normally only through the break below, because a run where every
        // view is found returns from the innermost branch.
        missingId:
        {
            id = R.id.cellular_download_switch;
            Switch cellularDownloadSwitch = (Switch) ChildViewFinder.findChildView(rootView, id);
            if (cellularDownloadSwitch != null)
            {
                id = R.id.import_select;
                TextView importSelect = (TextView) ChildViewFinder.findChildView(rootView, id);
                if (importSelect != null)
                {
                    id = R.id.locale_select;
                    TextView localeSelect = (TextView) ChildViewFinder.findChildView(rootView, id);
                    if (localeSelect != null)
                    {
                        id = R.id.metrics_switch;
                        Switch metricsSwitch = (Switch) ChildViewFinder.findChildView(rootView, id);
                        if (metricsSwitch != null)
                        {
                            id = R.id.notifications_switch;
                            Switch notificationsSwitch = (Switch) ChildViewFinder.findChildView(rootView, id);
                            if (notificationsSwitch != null)
                            {
                                id = R.id.open_source;
                                TextView openSource = (TextView) ChildViewFinder.findChildView(rootView, id);
                                if (openSource != null)
                                {
                                    id = R.id.playback_select;
                                    TextView playbackSelect = (TextView) ChildViewFinder.findChildView(rootView, id);
                                    if (playbackSelect != null)
                                    {
                                        id = R.id.privacy_policy;
                                        TextView privacyPolicy = (TextView) ChildViewFinder.findChildView(rootView, id);
                                        if (privacyPolicy != null)
                                        {
                                            id = R.id.radio_enable_switch;
                                            Switch radioEnableSwitch = (Switch) ChildViewFinder.findChildView(rootView, id);
                                            if (radioEnableSwitch != null)
                                            {
                                                id = R.id.reddit_name_label;
                                                TextView redditNameLabel = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                if (redditNameLabel != null)
                                                {
                                                    id = R.id.reddit_name_value;
                                                    TextView redditNameValue = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                    if (redditNameValue != null)
                                                    {
                                                        id = R.id.reddit_select;
                                                        ConstraintLayout redditSelect = (ConstraintLayout) ChildViewFinder.findChildView(rootView, id);
                                                        if (redditSelect != null)
                                                        {
                                                            id = R.id.send_crash;
                                                            TextView sendCrash = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                            if (sendCrash != null)
                                                            {
                                                                id = R.id.setup_sync;
                                                                TextView setupSync = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                if (setupSync != null)
                                                                {
                                                                    id = R.id.support_development;
                                                                    TextView supportDevelopment = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                    if (supportDevelopment != null)
                                                                    {
                                                                        id = R.id.sync_switch;
                                                                        Switch syncSwitch = (Switch) ChildViewFinder.findChildView(rootView, id);
                                                                        if (syncSwitch != null)
                                                                        {
                                                                            id = R.id.theme_select;
                                                                            TextView themeSelect = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                            if (themeSelect != null)
                                                                            {
                                                                                id = R.id.tshirt_select;
                                                                                TextView tshirtSelect = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                                if (tshirtSelect != null)
                                                                                {
                                                                                    id = R.id.twitter_name_label;
                                                                                    TextView twitterNameLabel = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                                    if (twitterNameLabel != null)
                                                                                    {
                                                                                        id = R.id.twitter_name_value;
                                                                                        TextView twitterNameValue = (TextView) ChildViewFinder.findChildView(rootView, id);
                                                                                        if (twitterNameValue != null)
                                                                                        {
                                                                                            id = R.id.twitter_select;
                                                                                            ConstraintLayout twitterSelect = (ConstraintLayout) ChildViewFinder.findChildView(rootView, id);
                                                                                            if (twitterSelect != null)
                                                                                            {

                                                                                                // The only exit that yields a binding. rootView is
                                                                                                // cast to NestedScrollView here, so a root of
                                                                                                // another type fails only when all twenty-one
                                                                                                // children were found.
                                                                                                return new SettingsBinding((NestedScrollView) rootView, cellularDownloadSwitch, importSelect, localeSelect, metricsSwitch, notificationsSwitch, openSource, playbackSelect, privacyPolicy, radioEnableSwitch, redditNameLabel, redditNameValue, redditSelect, sendCrash, setupSync, supportDevelopment, syncSwitch, themeSelect, tshirtSelect, twitterNameLabel, twitterNameValue, twitterSelect);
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
            }

            // Reached only after a null lookup.
            break missingId;
        }

        // Resolves the failing id to its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, and no partial binding is ever returned, so callers
        // never receive an object with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
