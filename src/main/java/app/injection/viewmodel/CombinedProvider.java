/*
 * Provides a RadioPresenter built by ViewModelFactories.provideRadioViewModel from a RadioApi,
 * StationsDao, PlayerController and SettingsStore. The four dependencies are held as Providers and
 * resolved only inside get. get then routes through the static provideRadioPresenter, so both
 * entry points share the same null check.
 */
package app.injection.viewmodel;

import app.feed3.RadioPresenter;
import app.network.RadioApi;
import app.player.control.PlayerController;
import app.prefs.SettingsStore;
import app.stations.dao.StationsDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CombinedProvider implements Provider {
  private final ViewModelFactories factories;

  private final Provider radioApiProvider;

  private final Provider stationsDaoProvider;

  private final Provider playerControllerProvider;

  private final Provider settingsStoreProvider;

  /**
   * Stores the providers without calling them, uses the factories object as given, and checks no
   * argument for null.
   */
  public CombinedProvider(
      ViewModelFactories factories,
      Provider radioApiProvider,
      Provider stationsDaoProvider,
      Provider playerControllerProvider,
      Provider settingsStoreProvider) {
    this.factories = factories;
    this.radioApiProvider = radioApiProvider;
    this.stationsDaoProvider = stationsDaoProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  public static CombinedProvider create(
      ViewModelFactories factories,
      Provider radioApiProvider,
      Provider stationsDaoProvider,
      Provider playerControllerProvider,
      Provider settingsStoreProvider) {
    return new CombinedProvider(factories, radioApiProvider, stationsDaoProvider, playerControllerProvider,
        settingsStoreProvider);
  }

  public static RadioPresenter provideRadioPresenter(
      ViewModelFactories factories,
      RadioApi radioApi,
      StationsDao stationDao,
      PlayerController playerController,
      SettingsStore settingsStore) {
    // checkNotNullFromProvides throws a NullPointerException when provideRadioViewModel returns
    // null, so callers never receive a null presenter.
    return (RadioPresenter) Preconditions.checkNotNullFromProvides(
        factories.provideRadioViewModel(
            radioApi, stationDao, playerController, settingsStore));
  }

  @Override
  public RadioPresenter get() {
    // Providers are queried in argument order, the radio API first and the settings store last.
    return provideRadioPresenter(
        factories,
        (RadioApi) radioApiProvider.get(),
        (StationsDao) stationsDaoProvider.get(),
        (PlayerController) playerControllerProvider.get(),
        (SettingsStore) settingsStoreProvider.get()
    );
  }
}
