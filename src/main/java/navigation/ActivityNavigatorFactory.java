/*
 * Dagger Provider that holds the NavigationModule plus four dependency providers and keeps no
 * built Navigator. Each get() pulls a fresh value from every provider and hands all four to
 * provideActivityNavigator; create, the only way in since the constructor is private, fixes which
 * providers are used.
 */
package navigation;

import app.navigation2.NavigationModule;
import app.navigation2.Navigator;
import app.prefs.SettingsStore;
import app.queue3.PlayerQueue;
import capsule.di.ComponentProvider;
import dagger.internal.Preconditions;
import io.drarenor.capsule.download.DownloadManager;
import javax.inject.Provider;

/**
 * Supplies the Navigator from NavigationModule.provideActivityNavigator, resolving its providers again on each get().
 */
public final class ActivityNavigatorFactory implements Provider<Navigator> {
  private final NavigationModule module;

  private final Provider<? extends ComponentProvider> activityContainerProvider;

  /**
   * Supplies the SettingsStore passed as the navigator's second argument.
   */
  private final Provider<? extends SettingsStore> settingsPreferencesProvider;

  private final Provider<? extends DownloadManager> downloadManagerProvider;

  /**
   * Supplies the PlayerQueue, resolved last in get().
   */
  private final Provider<? extends PlayerQueue> playerQueueProvider;

  private ActivityNavigatorFactory(NavigationModule module, Provider<? extends ComponentProvider> activityContainerProvider, Provider<? extends SettingsStore> settingsPreferencesProvider, Provider<? extends DownloadManager> downloadManagerProvider, Provider<? extends PlayerQueue> playerQueueProvider) {
    this.module = module;
    this.activityContainerProvider = activityContainerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.playerQueueProvider = playerQueueProvider;
  }

  @Override
  public Navigator get() {
    // Java evaluates the arguments left to right, so the providers run in the order container,
    // settings, download manager, queue; a null result from the module throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideActivityNavigator(activityContainerProvider.get(), settingsPreferencesProvider.get(), downloadManagerProvider.get(), playerQueueProvider.get()));
  }

  public static ActivityNavigatorFactory create(NavigationModule module, Provider<? extends ComponentProvider> activityContainerProvider, Provider<? extends SettingsStore> settingsPreferencesProvider, Provider<? extends DownloadManager> downloadManagerProvider, Provider<? extends PlayerQueue> playerQueueProvider) {
    return new ActivityNavigatorFactory(module, activityContainerProvider, settingsPreferencesProvider, downloadManagerProvider, playerQueueProvider);
  }
}
