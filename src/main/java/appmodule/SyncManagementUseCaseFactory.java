/*
 * Static provision helper: create hands its five dependencies to the module and returns the use
 * case it builds.
 */
package appmodule;

import app.di.AppModule;
import app.pelletor.PlayedRepository;
import app.prefs.SettingsStore;
import app.sync.TokenSync;
import dagger.internal.Preconditions;
import feed.FeedRepository;
import feed.SubscriptionsRepository;
import app.syncui.SyncManagementUseCase;

/**
 * Builds the SyncManagementUseCase through AppModule.createSyncUseCase on each call.
 */
public final class SyncManagementUseCaseFactory {
  /**
   * No instances; only the static create is used.
   */
  private SyncManagementUseCaseFactory() {
  }

  public static SyncManagementUseCase create(AppModule module, TokenSync tokenSync, FeedRepository feedRepository, SubscriptionsRepository subscriptionsRepository, SettingsStore settingsStore, PlayedRepository playedRepository) {
    // A null from createSyncUseCase throws NullPointerException here, so callers never see a null
    // use case.
    return Preconditions.checkNotNullFromProvides(module.createSyncUseCase(tokenSync, feedRepository, subscriptionsRepository, settingsStore, playedRepository));
  }
}
