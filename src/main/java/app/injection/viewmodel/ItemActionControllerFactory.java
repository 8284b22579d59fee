package app.injection.viewmodel;

import app.navigation2.Navigator;
import app.pelletor.PlayedRepository;
import app.queue3.PlayerQueue;
import checks.ProvisionChecks;
import providers.Provider;
import viewholder.ItemActionController;

/**
 * Abstract with no get(); only the static method is used.
 */
public abstract class ItemActionControllerFactory implements Provider {
  public static ItemActionController provideItemActionController(
      ViewModelFactories factories,
      Navigator navigator,
      PlayerQueue playerQueue,
      PlayedRepository playedRepository) {
    // Built by provideNavigationViewModel. The cast requires an ItemActionController.
    return (ItemActionController) ProvisionChecks.checkNotNull(
        factories.provideNavigationViewModel(navigator, playerQueue, playedRepository));
  }
}
