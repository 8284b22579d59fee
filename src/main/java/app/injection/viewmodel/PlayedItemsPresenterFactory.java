package app.injection.viewmodel;

import app.feed3.PlayedItemsPresenter;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import checks.ProvisionChecks;
import providers.Provider;

/**
 * Abstract with no get(); callers use the static method.
 */
public abstract class PlayedItemsPresenterFactory implements Provider {
  public static PlayedItemsPresenter providePlayedItemsPresenter(
      ViewModelFactories factories,
      PlayerController playerController,
      PlayedRepository playedRepository) {
    // Built by provideHistoryViewModel. A result of any other type makes this cast throw
    // ClassCastException.
    return (PlayedItemsPresenter) ProvisionChecks.checkNotNull(
        factories.provideHistoryViewModel(playerController, playedRepository));
  }
}
