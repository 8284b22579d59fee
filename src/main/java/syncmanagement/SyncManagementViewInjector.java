package syncmanagement;

import ui.tokens.AppViewModelFactory;

/**
 * Static setters called by ComponentImpl. Each writes one SyncManagementView field directly.
 */
public abstract class SyncManagementViewInjector {
  public static void injectViewModelFactory(SyncManagementView instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
