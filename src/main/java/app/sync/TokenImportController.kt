/*
 * Coordinates sync tokens between a token repository, in-app purchases and settings flags, and
 * exposes each operation as a cold Flow of SyncEvent values. Most operations emit SyncInProgress
 * first and then one final state. Repository failures are caught with runCatching and end as
 * SyncIdle. checkSyncState is the shared resolver: refreshFeed and setSyncEnabled both end by
 * handing off to it. Billing queries first wait for a connected client; construction starts a
 * product-details query and close disconnects.
 */
package app.sync

import app.model2.Tokens
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import link.SyncLink
import app.syncui.SyncEvent
import app.syncui.SyncFinished
import app.syncui.SyncIdle
import app.syncui.SyncInProgress
import app.syncui.SyncManagementUseCase
import app.syncui.SyncMessage
import app.syncui.SyncNotRequired
import app.syncui.SyncStatus
import app.syncui.SyncTokens
import app.util.formatDateTime
import billing.BillingManager
import billing.ConnectedState
import feed.FeedRepository
import feed.SubscriptionsRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

@Suppress("MagicNumber")
class TokenImportController(
    private val tokensRepository: TokenSync,
    private val feedItemsRepository: FeedRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val playedItemsRepository: PlayedRepository,
    private val settingsPreferences: SettingsStore,
    private val iapClient: BillingManager,
) : SyncManagementUseCase {

    init {
        iapClient.queryProductDetails()
    }

    // Tries each in-app purchase in turn and returns the first tokens obtained for one
    private suspend fun importPurchases(): Tokens? = withContext(Dispatchers.IO) {
        awaitIapReady()
        iapClient
            .queryInAppPurchases()
            .firstNotNullOfOrNull { (token, ourId) ->
                runCatching {
                    // A failure for one purchase is discarded so the next one is tried; the result
                    // is null when the list is empty or every request fails.
                    tokensRepository.requestTokens(AuthorisedPurchase(token, ourId))
                }.getOrNull()
            }
    }

    override fun checkSyncState(): Flow<SyncEvent> = flow {
        // Stored tokens are refreshed first; purchases are imported only when the refresh throws
        // or returns null.
        val stored = runCatching { tokensRepository.refreshTokens() }
            .getOrNull()
            ?: importPurchases().also { imported ->
                if (imported != null) {
                    emit(SyncTokens(imported))
                    return@flow
                }
                // Reached only when no purchase yielded tokens; this early exit leaves the
                // onboarding flag set.
                if (settingsPreferences.isCrossSyncOnBoard) {
                    emit(SyncFinished)
                    return@flow
                }
            }

        // Cleared on every path that reaches the state decision, including when stored is null.
        settingsPreferences.isCrossSyncOnBoard = false
        // For example, with no stored tokens the result is SyncIdle; with tokens but sync disabled
        // it is SyncNotRequired.
        val state = when {
            stored == null -> SyncIdle
            !settingsPreferences.isCrossSync -> SyncNotRequired
            else -> buildLastSyncLabel()
        }
        emit(state)
    }

    /**
     * backgroundSyncUpdate values of 1 or less show "Pending"; larger values are formatted as a
     * date-time.
     */
    private fun buildLastSyncLabel() =
        SyncStatus("Last Sync Time: ${settingsPreferences.backgroundSyncUpdate.takeIf { it > 1 }?.formatDateTime() ?: "Pending"}")

    override fun importToken(importToken: SyncLink): Flow<SyncEvent> = flow {
        emit(SyncInProgress)
        val stored = runCatching { tokensRepository.retrieveTokens(importToken) }.getOrNull()
        val state = stored?.run {
            // Sync is switched on only when retrieval succeeds with a non-null result.
            settingsPreferences.isCrossSync = true
            buildLastSyncLabel()
        } ?: SyncIdle
        emit(state)
    }

    override fun refreshFeed(): Flow<SyncEvent> = flow {
        emit(SyncInProgress)
        // loadTokens is not wrapped in runCatching, so an exception from it reaches the collector
        // instead of becoming SyncIdle.
        tokensRepository.loadTokens()
        emitAll(checkSyncState())
    }

    override fun saveTokens(tokens: Tokens): Flow<SyncEvent> = flow {
        emit(SyncInProgress)
        val stored = runCatching { tokensRepository.seedAndStore(tokens) }.getOrNull()
        val state = stored?.run {
            settingsPreferences.isCrossSync = true
            buildLastSyncLabel()
        } ?: SyncIdle
        emit(state)
    }

    override fun fetchTokenWithTimeout(): Flow<SyncEvent> = flow {
        emit(SyncInProgress)
        // The 20-second limit covers the connection wait and the purchase query, not createTokens.
        // Only the first purchase is tried. A timeout or an empty purchase list yields SyncIdle.
        val state = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(20)) {
            awaitIapReady()
            iapClient
                .queryInAppPurchases()
                .firstOrNull()
                ?.let { (token, ourId) -> AuthorisedPurchase(token, ourId) }
        }?.let { purchase ->
            runCatching { tokensRepository.createTokens(purchase) }
                .getOrNull()
                ?.let { buildLastSyncLabel() }
        } ?: SyncIdle
        emit(state)
    }

    override fun setSyncEnabled(enabled: Boolean): Flow<SyncEvent> {
        // The setting is written when this method is called, before the returned flow is
        // collected.
        settingsPreferences.isCrossSync = enabled
        return checkSyncState()
    }

    override fun loadToken(): Flow<SyncEvent> = flow {
        emit(SyncInProgress)
        // seed runs only if the refresh succeeds, and mapCatching also turns a failure in seed
        // into SyncIdle.
        val state = runCatching { tokensRepository.refreshTokens() }
            .mapCatching { tokensRepository.seed(it) }
            .getOrNull()
            ?.let { qrImage -> SyncMessage(qrImage) } ?: SyncIdle
        emit(state)
    }

    override fun onAttach() {
    }

    override fun resetFeed() {
        feedItemsRepository.refreshFeeds(runImmediate = true)
    }

    override fun close() {
        iapClient.disconnect()
    }

    // Suspends until the billing client reports a connected state
    private suspend fun awaitIapReady() =
        iapClient.stateFlow.first { it is ConnectedState }

}
