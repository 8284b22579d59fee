/*
 * Dagger Provider of UiPreferences that holds only the UiPreferencesProvider and keeps no built
 * value. Construction goes through create, as the constructor is private; a null from
 * createUiPreferences throws a NullPointerException.
 */
package prefs;

import app.prefs.UiPreferences;
import app.prefs.UiPreferencesProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the UiPreferences from UiPreferencesProvider.createUiPreferences; each get() calls the module again.
 */
public final class SettingsPreferencesFactory implements Provider<UiPreferences> {
  private final UiPreferencesProvider module;

  private SettingsPreferencesFactory(UiPreferencesProvider module) {
    this.module = module;
  }

  @Override
  public UiPreferences get() {
    return Preconditions.checkNotNullFromProvides(module.createUiPreferences());
  }

  public static SettingsPreferencesFactory create(UiPreferencesProvider module) {
    return new SettingsPreferencesFactory(module);
  }
}
