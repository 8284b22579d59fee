/*
 * Supplies a CastSessionListener from PlayerModule.provideCastPlayer, either through a Provider
 * instance built by create or through the static provideCastSessionListener.
 */
package app.factories;

import dagger.internal.Preconditions;
import playback.CastSessionListener;
import javax.inject.Provider;

public final class CastSessionListenerFactory implements Provider {
  private final PlayerModule playerModule;

  public CastSessionListenerFactory(PlayerModule playerModule) {
    this.playerModule = playerModule;
  }

  @Override
  public CastSessionListener get() {
    // Each get calls the module method again, because this class keeps no instance between calls.
    return provideCastSessionListener(playerModule);
  }

  public static CastSessionListenerFactory create(PlayerModule playerModule) {
    return new CastSessionListenerFactory(playerModule);
  }

  public static CastSessionListener provideCastSessionListener(PlayerModule instance) {
    return (CastSessionListener) Preconditions.checkNotNullFromProvides(
        instance.provideCastPlayer());
  }
}
