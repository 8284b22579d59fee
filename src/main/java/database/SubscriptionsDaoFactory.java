/*
 * Provider built by the static create(); it keeps the DaoProvider module and looks the dao up only
 * when get() runs.
 */
package database;

import app.database.DaoProvider;
import app.subscriptions.dao.SubscriptionsDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SubscriptionsDao from DaoProvider.getPlaybackDao; each get() calls the module again.
 */
public final class SubscriptionsDaoFactory implements Provider<SubscriptionsDao> {
  private final DaoProvider module;

  private SubscriptionsDaoFactory(DaoProvider module) {
    this.module = module;
  }

  @Override
  public SubscriptionsDao get() {
    // A null from the module fails here with NullPointerException instead of reaching the class
    // being injected.
    return Preconditions.checkNotNullFromProvides(module.getPlaybackDao());
  }

  public static SubscriptionsDaoFactory create(DaoProvider module) {
    return new SubscriptionsDaoFactory(module);
  }
}
