/*
 * Holds only the UiPreferencesProvider and caches nothing itself. The private constructor leaves
 * create as the entry point, and get() throws a NullPointerException instead of returning a null
 * SettingsStore.
 */
package prefs;

import app.prefs.SettingsStore;
import app.prefs.UiPreferencesProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SettingsStore from UiPreferencesProvider.getSettingsPreferences; each get() calls the module again.
 */
public final class SettingsStoreFactory implements Provider<SettingsStore> {
  private final UiPreferencesProvider module;

  private SettingsStoreFactory(UiPreferencesProvider module) {
    this.module = module;
  }

  @Override
  public SettingsStore get() {
    return Preconditions.checkNotNullFromProvides(module.getSettingsPreferences());
  }

  public static SettingsStoreFactory create(UiPreferencesProvider module) {
    return new SettingsStoreFactory(module);
  }
}
