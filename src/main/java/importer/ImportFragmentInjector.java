package importer;

import app.importing.viewmodel.ViewModelFactory;
import app.podcast.importer.ImportFragment;

/**
 * Static setters called by ComponentImpl. Each writes one ImportFragment field directly.
 */
public abstract class ImportFragmentInjector {
  public static void injectImportPresenter(ImportFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
