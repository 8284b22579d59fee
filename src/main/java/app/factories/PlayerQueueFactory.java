/*
 * Supplies a PlayerQueue by calling PlayerModule.providePlayerQueue, which takes no arguments; get
 * and the static providePlayerQueue share that single path.
 */
package app.factories;

import app.queue3.PlayerQueue;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerQueueFactory implements Provider {
  private final PlayerModule playerModule;

  public PlayerQueueFactory(PlayerModule playerModule) {
    this.playerModule = playerModule;
  }

  @Override
  public PlayerQueue get() {
    return providePlayerQueue(playerModule);
  }

  public static PlayerQueueFactory create(PlayerModule playerModule) {
    return new PlayerQueueFactory(playerModule);
  }

  public static PlayerQueue providePlayerQueue(PlayerModule instance) {
    // Rejects a null queue from the module with a NullPointerException.
    return (PlayerQueue) Preconditions.checkNotNullFromProvides(
        instance.providePlayerQueue());
  }
}
