/*
 * Builds an ItemActionController via ViewModelFactories.provideNavigationViewModel from a
 * navigator, player queue and played repository. It throws a NullPointerException when the module
 * returns null, keeps no state, and asks the module again on each call.
 */
package app.injection.viewmodel;

import app.navigation2.Navigator;
import app.pelletor.PlayedRepository;
import app.queue3.PlayerQueue;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import viewholder.ItemActionController;

public abstract class ItemActionControllerFactory implements Provider {
  public static ItemActionController provideItemActionController(
      ViewModelFactories factories,
      Navigator navigator,
      PlayerQueue playerQueue,
      PlayedRepository playedRepository) {
    return (ItemActionController) Preconditions.checkNotNullFromProvides(
        factories.provideNavigationViewModel(navigator, playerQueue, playedRepository));
  }
}
