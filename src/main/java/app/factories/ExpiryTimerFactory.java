/*
 * Produces an ExpiryTimer from PlayerModule.provideSleepTimer. The SettingsStore it needs is
 * resolved from a Provider when get is called, not at construction.
 */
package app.factories;

import app.pelletor.ExpiryTimer;
import app.prefs.SettingsStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExpiryTimerFactory implements Provider {

  private final PlayerModule playerModule;

  private final Provider settingsStoreProvider;

  public ExpiryTimerFactory(PlayerModule playerModule,
                             Provider settingsStoreProvider) {
    this.playerModule = playerModule;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public ExpiryTimer get() {
    // The raw Provider's result is cast to SettingsStore, so a provider bound to another type
    // fails here with a ClassCastException.
    return provideExpiryTimer(playerModule, (SettingsStore) settingsStoreProvider.get());
  }

  public static ExpiryTimerFactory create(
      PlayerModule playerModule,
      Provider settingsStoreProvider
  ) {
    return new ExpiryTimerFactory(playerModule, settingsStoreProvider);
  }

  public static ExpiryTimer provideExpiryTimer(PlayerModule instance,
      SettingsStore settingsStore) {
    // A null result from the module raises a NullPointerException through
    // checkNotNullFromProvides.
    return (ExpiryTimer) Preconditions.checkNotNullFromProvides(
        instance.provideSleepTimer(settingsStore));
  }
}
