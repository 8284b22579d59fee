package ui;

import app.ui.BaseFragment;
import app.ui.ViewModelFactory;
import viewholder.ItemActionController;

/**
 * Static setters called by ComponentImpl. Each writes one BaseFragment field directly.
 */
public abstract class BaseFragmentInjector {
  public static void injectViewModelFactory(BaseFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectItemActionController(BaseFragment instance, ItemActionController itemActionController) {
    instance.itemActionController = itemActionController;
  }
}
