/*
 * Builds the sync-management objects from the held Context. createSyncUseCase wraps the given
 * repositories and settings in a TokenImportController, adding storage made from that context.
 * createSyncManagement wraps a use case in a view-model factory, so callers pass the first
 * method's result to the second.
 */
package app.di

import android.content.Context
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.sync.SyncManagementViewModelFactory
import app.sync.TokenImportController
import app.sync.TokenSync
import billing.StorageFactory
import feed.FeedRepository
import feed.SubscriptionsRepository
import app.syncui.SyncManagementUseCase
import ui.tokens.AppViewModelFactory

class AppModule(private val context: Context) {
    fun createSyncUseCase(
        tokensRepository: TokenSync,
        feedItemsRepository: FeedRepository,
        subscriptionsRepository: SubscriptionsRepository,
        settingsPreferences: SettingsStore,
        playedItemsRepository: PlayedRepository
    ): SyncManagementUseCase {
        // Argument order differs from the parameter list: played items come before settings here.
        return TokenImportController(
            tokensRepository,
            feedItemsRepository,
            subscriptionsRepository,
            playedItemsRepository,
            settingsPreferences,
            StorageFactory.create(context)
        )
    }

    fun createSyncManagement(syncManagementUseCase: SyncManagementUseCase): AppViewModelFactory =
        SyncManagementViewModelFactory(syncManagementUseCase)
}
