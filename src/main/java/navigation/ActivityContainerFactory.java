/*
 * Dagger Provider holding only the NavigationModule; it keeps no built ComponentProvider, and
 * create is its sole way in because the constructor is private.
 */
package navigation;

import app.navigation2.NavigationModule;
import capsule.di.ComponentProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ComponentProvider from NavigationModule.provideActivityContainer; each get() calls the module again.
 */
public final class ActivityContainerFactory implements Provider<ComponentProvider> {
  private final NavigationModule module;

  private ActivityContainerFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public ComponentProvider get() {
    // checkNotNullFromProvides throws a NullPointerException if provideActivityContainer returns
    // null.
    return Preconditions.checkNotNullFromProvides(module.provideActivityContainer());
  }

  public static ActivityContainerFactory create(NavigationModule module) {
    return new ActivityContainerFactory(module);
  }
}
