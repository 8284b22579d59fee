/*
 * Builds view models for the sync screens by handing each the injected use case; only
 * TokenViewModel is supported, and asking create for any other class throws
 * IllegalArgumentException.
 */
package app.sync

import androidx.lifecycle.ViewModel
import app.syncui.SyncManagementUseCase
import ui.tokens.AppViewModelFactory
import ui.tokens.TokenViewModel

class SyncManagementViewModelFactory(private val syncManagementUseCase: SyncManagementUseCase) :
    AppViewModelFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (modelClass) {
            TokenViewModel::class.java -> TokenViewModel(
                syncManagementUseCase
            )
            else -> throw IllegalArgumentException()
        } as T
    }
}
