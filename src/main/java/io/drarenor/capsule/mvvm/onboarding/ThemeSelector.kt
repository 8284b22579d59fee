/*
 * Applies a chosen IxdaTec through IxdaTecManager and recreates the activity only in the two cases
 * its checks single out.
 */
package io.drarenor.capsule.mvvm.onboarding

import androidx.fragment.app.FragmentActivity
import ixdatec.IxdaTec
import ixdatec.IxdaTecManager
import app.theme.ThemeHelper

object ThemeSelector {

    fun apply(activity: FragmentActivity, theme: IxdaTec) {
        applyTheme(activity, theme)
    }

    private fun applyTheme(activity: FragmentActivity, theme: IxdaTec) {
        var recreate = false
        // A name containing "auto", in any case, turns auto mode on. A recreate is requested only
        // if auto was off and ThemeHelper's stored IxdaTec equals the current mode.
        if (theme.name.contains("auto", true)) {
            if (!IxdaTecManager.isAutoEnabled(activity) && ThemeHelper.getIxdaTec(
                    activity
                ) == IxdaTecManager.getCurrentMode(activity)
            )
                recreate = true
            IxdaTecManager.setAutoEnabled(activity, true)
        } else {
            // The flag is computed before auto is disabled and the mode is set, so it reflects the
            // state from before this pick. It is true only if auto was on and the current mode
            // already equals the theme's mode.
            recreate = IxdaTecManager.isAutoEnabled(activity) && IxdaTecManager.getCurrentMode(
                activity
            ) == theme.mode
            IxdaTecManager.setAutoEnabled(activity, false)
            IxdaTecManager.setMode(activity, theme.mode)
            IxdaTecManager.saveIxdaTec(theme.key)
        }
        if (recreate) {
            activity.recreate()
        }
    }
}
