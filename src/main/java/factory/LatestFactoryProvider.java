/*
 * Turns a LatestUseCase into a LatestViewModelFactory through UseCaseFactory, and fails with
 * NullPointerException if the module returns null.
 */
package factory;

import app.factory.UseCaseFactory;
import app.feed4.LatestViewModelFactory;
import dagger.internal.Preconditions;
import latest.LatestUseCase;

/**
 * Builds the LatestViewModelFactory through UseCaseFactory.createLatestFeedState on each call.
 */
public final class LatestFactoryProvider {
  /**
   * Only the static method is used; the class is never instantiated.
   */
  private LatestFactoryProvider() {
  }

  public static LatestViewModelFactory create(UseCaseFactory module, LatestUseCase latestUseCase) {
    return Preconditions.checkNotNullFromProvides(module.createLatestFeedState(latestUseCase));
  }
}
