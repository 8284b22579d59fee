/*
 * Dagger Provider that holds the NavigationModule and a ComponentProvider provider and keeps no
 * built TabNavigator. Each get() fetches the container afresh and passes it to
 * provideTabNavigator; the private constructor leaves create as the only way in.
 */
package navigation;

import app.navigation2.NavigationModule;
import app.navigation2.TabNavigator;
import capsule.di.ComponentProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TabNavigator from NavigationModule.provideTabNavigator, resolving its providers again on each get().
 */
public final class TabNavigatorFactory implements Provider<TabNavigator> {
  private final NavigationModule module;

  private final Provider<? extends ComponentProvider> activityContainerProvider;

  private TabNavigatorFactory(NavigationModule module, Provider<? extends ComponentProvider> activityContainerProvider) {
    this.module = module;
    this.activityContainerProvider = activityContainerProvider;
  }

  @Override
  public TabNavigator get() {
    // A null from the module throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(module.provideTabNavigator(activityContainerProvider.get()));
  }

  public static TabNavigatorFactory create(NavigationModule module, Provider<? extends ComponentProvider> activityContainerProvider) {
    return new TabNavigatorFactory(module, activityContainerProvider);
  }
}
