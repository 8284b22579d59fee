package database;

import app.database.DaoProvider;
import app.history.dao.HistoryDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the HistoryDao from DaoProvider.getHistoryDao; each get() calls the module again.
 */
public final class EpisodeDaoFactory implements Provider<HistoryDao> {
  private final DaoProvider module;

  private EpisodeDaoFactory(DaoProvider module) {
    this.module = module;
  }

  @Override
  public HistoryDao get() {
    return Preconditions.checkNotNullFromProvides(module.getHistoryDao());
  }

  public static EpisodeDaoFactory create(DaoProvider module) {
    return new EpisodeDaoFactory(module);
  }
}
