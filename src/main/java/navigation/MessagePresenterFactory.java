/*
 * Dagger Provider that holds the NavigationModule and a ComponentProvider provider and keeps no
 * built MessagePresenter. Each get() fetches the container afresh and passes it to
 * provideMessagePresenter; create is the only way in, since the constructor is private.
 */
package navigation;

import app.navigation2.MessagePresenter;
import app.navigation2.NavigationModule;
import capsule.di.ComponentProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the MessagePresenter from NavigationModule.provideMessagePresenter, resolving its providers again on each get().
 */
public final class MessagePresenterFactory implements Provider<MessagePresenter> {
  private final NavigationModule module;

  private final Provider<? extends ComponentProvider> activityContainerProvider;

  private MessagePresenterFactory(NavigationModule module, Provider<? extends ComponentProvider> activityContainerProvider) {
    this.module = module;
    this.activityContainerProvider = activityContainerProvider;
  }

  @Override
  public MessagePresenter get() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideMessagePresenter(activityContainerProvider.get()));
  }

  public static MessagePresenterFactory create(NavigationModule module, Provider<? extends ComponentProvider> activityContainerProvider) {
    return new MessagePresenterFactory(module, activityContainerProvider);
  }
}
