/*
 * Creates a PlayedItemsPresenter through ViewModelFactories.provideHistoryViewModel using a player
 * controller and played repository. The cast result passes through checkNotNullFromProvides, so a
 * null from the module ends in a NullPointerException.
 */
package app.injection.viewmodel;

import app.feed3.PlayedItemsPresenter;
import app.player.control.PlayerController;
import app.pelletor.PlayedRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class PlayedItemsPresenterFactory implements Provider {
  public static PlayedItemsPresenter providePlayedItemsPresenter(
      ViewModelFactories factories,
      PlayerController playerController,
      PlayedRepository playedRepository) {
    return (PlayedItemsPresenter) Preconditions.checkNotNullFromProvides(
        factories.provideHistoryViewModel(playerController, playedRepository));
  }
}
