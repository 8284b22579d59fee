/*
 * Wraps ImportModule.createImportPresenter: given an ImportingUseCase, it returns the module's
 * ViewModelFactory, or throws NullPointerException if the module returns null.
 */
package injection;

import app.importing.viewmodel.ViewModelFactory;
import app.injection.ImportModule;
import app.podcast.importer.ImportingUseCase;
import dagger.internal.Preconditions;

/**
 * Builds the ViewModelFactory through ImportModule.createImportPresenter on each call.
 */
public final class ImportPresenterFactory {
  private ImportPresenterFactory() {
  }

  public static ViewModelFactory create(ImportModule module, ImportingUseCase importUseCase) {
    return Preconditions.checkNotNullFromProvides(module.createImportPresenter(importUseCase));
  }
}
