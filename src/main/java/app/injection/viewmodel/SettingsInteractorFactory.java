package app.injection.viewmodel;

import app.backend.SettingsBackend;
import app.navigation2.MessagePresenter;
import app.navigation2.Navigator;
import app.prefs.SettingsStore;
import app.settings.SettingsInteractor;
import checks.ProvisionChecks;
import feed.SubscriptionsRepository;
import providers.Provider;

/**
 * Abstract with no get(); the static method is the only entry point.
 */
public abstract class SettingsInteractorFactory implements Provider {
  public static SettingsInteractor provideSettingsInteractor(
      ViewModelFactories factories,
      SettingsBackend settingsBackend,
      Navigator navigator,
      MessagePresenter messagePresenter,
      SettingsStore settingsStore,
      SubscriptionsRepository subscriptionsRepository) {
    // Arguments are forwarded in their declared order. The result must be a SettingsInteractor or
    // the cast throws ClassCastException.
    return (SettingsInteractor) ProvisionChecks.checkNotNull(
        factories.provideSettingsViewModel(
            settingsBackend, navigator, messagePresenter, settingsStore, subscriptionsRepository));
  }
}
