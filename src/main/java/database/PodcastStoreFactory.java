/*
 * Wraps the DaoProvider module as a javax.inject Provider, so the PodcastStore is requested only
 * when get() is called.
 */
package database;

import app.database.DaoProvider;
import app.feed2.PodcastStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PodcastStore from DaoProvider.getDownloadDao; each get() calls the module again.
 */
public final class PodcastStoreFactory implements Provider<PodcastStore> {
  private final DaoProvider module;

  private PodcastStoreFactory(DaoProvider module) {
    this.module = module;
  }

  @Override
  public PodcastStore get() {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException at this
    // point.
    return Preconditions.checkNotNullFromProvides(module.getDownloadDao());
  }

  public static PodcastStoreFactory create(DaoProvider module) {
    return new PodcastStoreFactory(module);
  }
}
