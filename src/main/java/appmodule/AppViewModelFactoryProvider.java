/*
 * Static provision helper: create passes the sync use case to the module and returns the resulting
 * factory, never null.
 */
package appmodule;

import app.di.AppModule;
import dagger.internal.Preconditions;
import app.syncui.SyncManagementUseCase;
import ui.tokens.AppViewModelFactory;

/**
 * Builds the AppViewModelFactory through AppModule.createSyncManagement on each call.
 */
public final class AppViewModelFactoryProvider {
  private AppViewModelFactoryProvider() {
  }

  public static AppViewModelFactory create(AppModule module, SyncManagementUseCase syncManagementUseCase) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.createSyncManagement(syncManagementUseCase));
  }
}
