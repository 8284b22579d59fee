/*
 * Builds a SettingsInteractor by passing Metrics, a navigator, a message presenter, the settings
 * store and the subscriptions repository to ViewModelFactories.provideSettingsViewModel. The class
 * keeps no state.
 */
package app.injection.viewmodel;

import metrics.Metrics;
import app.navigation2.MessagePresenter;
import app.navigation2.Navigator;
import app.prefs.SettingsStore;
import app.settings.SettingsInteractor;
import dagger.internal.Preconditions;
import feed.SubscriptionsRepository;
import javax.inject.Provider;

public abstract class SettingsInteractorFactory implements Provider {
  public static SettingsInteractor provideSettingsInteractor(
      ViewModelFactories factories,
      Metrics settingsBackend,
      Navigator navigator,
      MessagePresenter messagePresenter,
      SettingsStore settingsStore,
      SubscriptionsRepository subscriptionsRepository) {
    // A null from provideSettingsViewModel is rejected with a NullPointerException rather than
    // returned.
    return (SettingsInteractor) Preconditions.checkNotNullFromProvides(
        factories.provideSettingsViewModel(
            settingsBackend, navigator, messagePresenter, settingsStore, subscriptionsRepository));
  }
}
