/*
 * Every sync step returns a Flow of SyncEvent values, the states the sync screen draws from;
 * onAttach, resetFeed and close return nothing.
 */
package app.syncui

import app.model2.Tokens
import kotlinx.coroutines.flow.Flow
import link.SyncLink

/** Sync account management (TokenImportController). */
interface SyncManagementUseCase {
    fun checkSyncState(): Flow<SyncEvent>
    fun importToken(importToken: SyncLink): Flow<SyncEvent>
    fun refreshFeed(): Flow<SyncEvent>
    fun saveTokens(tokens: Tokens): Flow<SyncEvent>
    fun fetchTokenWithTimeout(): Flow<SyncEvent>
    fun setSyncEnabled(enabled: Boolean): Flow<SyncEvent>
    fun loadToken(): Flow<SyncEvent>
    fun onAttach()
    fun resetFeed()
    fun close()
}
