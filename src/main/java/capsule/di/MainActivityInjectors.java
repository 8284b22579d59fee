/*
 * Static setters that write dependencies straight into MainActivity's fields; ComponentImpl calls
 * all four during injectMainActivity. Names do not match what they store: injectNavigator writes
 * viewModelFactory, injectPreferences stores a Navigator in sessionStore, and injectAnalytics
 * stores a SettingsStore in settingsPreferences.
 */
package capsule.di;

import io.drarenor.capsule.MainActivity;
import io.drarenor.capsule.download.DownloadManager;
import app.navigation2.Navigator;
import app.prefs.SettingsStore;
import app.ui.ViewModelFactory;

public abstract class MainActivityInjectors {

  public static void injectDownloadManager(MainActivity instance, DownloadManager downloadsManager) {
    instance.downloadsManager = downloadsManager;
  }

  public static void injectPreferences(MainActivity instance, Navigator sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectAnalytics(MainActivity instance, SettingsStore settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void injectNavigator(MainActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
