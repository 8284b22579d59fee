/*
 * Produces `PlayedItemsViewModel` only, using a `PlayedItemsPresenter` that is injected through
 * `AppInjector` at construction. Any other class throws `IllegalArgumentException`.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discovery.PlayedItemsViewModel
import app.feed3.PlayedItemsPresenter
import capsule.di.AppInjector
import javax.inject.Inject

class PlayedViewModelFactory(appComponent: AppInjector)
	: ViewModelProvider.Factory {
	@Inject
	lateinit var playedInteractor: PlayedItemsPresenter

	init {
		// Populates `playedInteractor` before any `create` call can read it.
		appComponent.injectDataLayer(this)
	}

	@Suppress("UNCHECKED_CAST")
	override fun <T: ViewModel> create(
		modelClass: Class<T>
	): T {
		val isSupported =
			modelClass == PlayedItemsViewModel::class.java
		return when (isSupported) {
			true -> PlayedItemsViewModel(playedInteractor) as T
			else -> throw IllegalArgumentException(
				"View model ${modelClass.canonicalName} does not exist"
			)
		}
	}
}
