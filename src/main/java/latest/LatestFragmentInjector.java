package latest;

import app.feed4.LatestViewModelFactory;
import viewholder.ItemActionController;

/**
 * Static setters called by ComponentImpl. Each writes one LatestFragment field directly.
 */
public abstract class LatestFragmentInjector {
  public static void injectViewModelFactory(LatestFragment instance, LatestViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectItemActionController(LatestFragment instance, ItemActionController itemActionController) {
    instance.itemActionController = itemActionController;
  }
}
