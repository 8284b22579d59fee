/*
 * Builds the view model for the importing screen and hands it the shared ImportingUseCase. Any
 * other requested class is rejected.
 */
package app.importing

import androidx.lifecycle.ViewModel
import app.importing.viewmodel.ImportingViewModel
import app.importing.viewmodel.ViewModelFactory
import app.podcast.importer.ImportingUseCase

class ImportingViewModelFactory(
    private val importingUseCase: ImportingUseCase
) : ViewModelFactory() {
    /**
     * The when compares exact classes, so even a subclass of ImportingViewModel ends in the
     * IllegalArgumentException branch.
     */
    @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (modelClass) {
            ImportingViewModel::class.java ->
                return ImportingViewModel(
                    importingUseCase
                ) as T
            else -> throw IllegalArgumentException()
        }
    }
}
