/*
 * Applies an IxdaTec choice to an activity. It records through IxdaTecManager whether auto mode is
 * on, and for a fixed choice it also selects the matching theme in the view model. The activity is
 * recreated only in the cases checked below.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import app.discovery.OfflineSettingsViewModel
import app.theme.ThemeHelper
import ixdatec.IxdaTec
import ixdatec.IxdaTecManager

object NightModeUtils {

  internal fun applyNightMode(
    activity: FragmentActivity,
    ixdaTec: IxdaTec,
    model: OfflineSettingsViewModel
  ) {
    updateNightMode(activity, ixdaTec, model)
  }

  private fun updateNightMode(
    activity: FragmentActivity,
    ixdaTec: IxdaTec,
    model: OfflineSettingsViewModel
  ) {
    var recreate = false
    // Any key containing "auto", in any letter case, counts as auto mode.
    if (ixdaTec.key.contains("auto", true)) {
      // Read before setAutoEnabled below, because that call changes what isAutoEnabled reports.
      if (!IxdaTecManager.isAutoEnabled(activity) &&
        ThemeHelper.getIxdaTec(activity) == IxdaTecManager.getSavedIxdaTec(activity)
      ) {
        recreate = true
      }
      IxdaTecManager.setAutoEnabled(activity, true)
    } else {
      // Recreate when leaving auto mode, or when the dress code differs from the saved one.
      if (IxdaTecManager.isAutoEnabled(activity) ||
        IxdaTecManager.getSavedIxdaTec(activity) != ixdaTec.themeId
      ) {
        recreate = true
      }
      IxdaTecManager.setAutoEnabled(activity, false)
      model.selectTheme(model.themes.indexOfFirst { it.second.key == ixdaTec.key })
    }
    if (recreate) {
      activity.recreate()
    }
  }
}
