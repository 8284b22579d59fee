package settings;

import app.prefs.SettingsStore;
import app.settings.SettingsFragment;

/**
 * Static setters called by ComponentImpl. Each writes one SettingsFragment field directly.
 */
public abstract class SettingsFragmentInjector {
  public static void injectSettings(SettingsFragment instance, SettingsStore settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }
}
