package ui;

import app.settings.SettingsInteractor;
import app.ui.SettingsViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one SettingsViewModelFactory field directly.
 */
public abstract class SettingsViewModelFactoryInjector {
  public static void injectSettingsInteractor(SettingsViewModelFactory instance, SettingsInteractor settingsInteractor) {
    instance.settingsInteractor = settingsInteractor;
  }
}
