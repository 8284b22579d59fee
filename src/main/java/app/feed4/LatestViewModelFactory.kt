package app.feed4

import androidx.lifecycle.ViewModel
import latest.LatestUseCase
import viewmodel.LatestViewModel
import viewmodel.ViewModelFactory

class LatestViewModelFactory(
    private val latestUseCase: LatestUseCase
) : ViewModelFactory() {
    override fun create(modelClass: Class<*>): ViewModel {
        // Only LatestViewModel is supported; any other class throws IllegalArgumentException.
        when {
            modelClass == LatestViewModel::class.java -> return LatestViewModel(
                latestUseCase
            )
            else -> throw IllegalArgumentException()
        }
    }
}
