/*
 * Creates `OfflineSettingsViewModel` from an injected `SettingsInteractor` and storage built from
 * the given `Context`. The storage is made once per factory, so every view model this factory
 * creates shares it. Other classes throw.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.discovery.OfflineSettingsViewModel
import app.settings.SettingsInteractor
import billing.StorageFactory
import capsule.di.AppInjector
import javax.inject.Inject

class SettingsViewModelFactory(appComponent: AppInjector,
                               context: Context)
    : ViewModelProvider.Factory {
	@Inject
	lateinit var settingsInteractor: SettingsInteractor

	/**
	 * Property initializers and init blocks run in declaration order, so the storage exists before
	 * injection runs.
	 */
	private val storage = StorageFactory.create(context)

    init {
        // Fills `settingsInteractor`, which `create` needs.
        appComponent.injectSessionFlow(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(
        modelClass: Class<T>
    ): T {
        val isSupported =
			modelClass == OfflineSettingsViewModel::class.java
        return when (isSupported) {
			true -> OfflineSettingsViewModel(settingsInteractor, storage) as T
            else -> throw IllegalArgumentException(
				"View model ${modelClass.canonicalName} does not exist"
            )
        }
    }
}
