/*
 * Wraps the DaoProvider module as a javax.inject Provider; the module is asked for the PlayedDao
 * only when get() runs.
 */
package database;

import app.database.DaoProvider;
import app.played.dao.PlayedDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PlayedDao from DaoProvider.getQueueDao; each get() calls the module again.
 */
public final class PlayedDaoFactory implements Provider<PlayedDao> {
  private final DaoProvider module;

  private PlayedDaoFactory(DaoProvider module) {
    this.module = module;
  }

  @Override
  public PlayedDao get() {
    // Fails with NullPointerException rather than handing a null dao to the injected class.
    return Preconditions.checkNotNullFromProvides(module.getQueueDao());
  }

  public static PlayedDaoFactory create(DaoProvider module) {
    return new PlayedDaoFactory(module);
  }
}
