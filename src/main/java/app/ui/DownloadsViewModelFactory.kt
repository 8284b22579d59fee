/*
 * Builds only `DownloadsViewModel`, giving it a `DownloadsInteractor` that the given `AppInjector`
 * injects while the factory is constructed. Asking for any other view model class throws
 * `IllegalArgumentException`.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discovery.DownloadsViewModel
import app.feed3.DownloadsInteractor
import capsule.di.AppInjector
import javax.inject.Inject

class DownloadsViewModelFactory(appComponent: AppInjector)
    : ViewModelProvider.Factory {
    @Inject
    lateinit var downloadsInteractor: DownloadsInteractor

    init {
        // Injection must run here, before any `create` call reads the lateinit interactor.
        appComponent.injectTrackAction(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(
        modelClass: Class<T>
    ): T {
        val isSupported =
            modelClass == DownloadsViewModel::class.java
        // The match is exact class equality, so even a subclass of `DownloadsViewModel` is
        // rejected.
        return when (isSupported) {
            true -> DownloadsViewModel(downloadsInteractor) as T
            else -> throw IllegalArgumentException(
                "View model ${modelClass.canonicalName} does not exist"
            )
        }
    }
}
