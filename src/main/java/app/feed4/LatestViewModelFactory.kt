/*
 * Creates the latest-screen view model and passes it the use case; any other requested class
 * throws IllegalArgumentException.
 */
package app.feed4

import androidx.lifecycle.ViewModel
import latest.LatestUseCase
import latest.LatestViewModel
import viewmodel.ViewModelFactory

class LatestViewModelFactory(
    private val latestUseCase: LatestUseCase
) : ViewModelFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            modelClass == LatestViewModel::class.java -> return LatestViewModel(
                latestUseCase
            ) as T
            else -> throw IllegalArgumentException()
        }
    }
}
