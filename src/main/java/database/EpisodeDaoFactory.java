/*
 * Provider that holds the DaoProvider module and defers every dao lookup to get(); creation
 * through create() touches nothing in the module.
 */
package database;

import app.database.DaoProvider;
import app.stations.dao.StationsDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the StationsDao from DaoProvider.getHistoryDao; each get() calls the module again.
 */
public final class EpisodeDaoFactory implements Provider<StationsDao> {
  private final DaoProvider module;

  private EpisodeDaoFactory(DaoProvider module) {
    this.module = module;
  }

  @Override
  public StationsDao get() {
    // Throws NullPointerException if the module returns null, so consumers never receive a null
    // dao.
    return Preconditions.checkNotNullFromProvides(module.getHistoryDao());
  }

  public static EpisodeDaoFactory create(DaoProvider module) {
    return new EpisodeDaoFactory(module);
  }
}
