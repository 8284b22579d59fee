/*
 * Dagger-style Provider that keeps the DaoProvider module and asks it for the dao only when get()
 * runs, never at construction.
 */
package database;

import app.database.DaoProvider;
import app.download.dao.DownloadsDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DownloadsDao from DaoProvider.getPodcastDao; each get() calls the module again.
 */
public final class DownloadsDaoFactory implements Provider<DownloadsDao> {
  private final DaoProvider module;

  private DownloadsDaoFactory(DaoProvider module) {
    this.module = module;
  }

  @Override
  public DownloadsDao get() {
    // A null from the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.getPodcastDao());
  }

  public static DownloadsDaoFactory create(DaoProvider module) {
    return new DownloadsDaoFactory(module);
  }
}
