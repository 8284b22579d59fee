/*
 * Exposes one state stream for a sync screen. It starts as SearchIdle, and each action launches a
 * coroutine in viewModelScope that copies every value of the matching SyncManagementUseCase flow
 * into mutableState. No launch cancels an earlier one, so values from overlapping calls interleave
 * and the newest wins.
 */
package ui.tokens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model2.Tokens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import app.syncui.SyncInProgress as SearchIdle
import app.syncui.SyncManagementUseCase
import link.SyncLink
import ui.tokens.Repository

internal class TokenViewModel(
    private val useCase: SyncManagementUseCase,
) : ViewModel() {

    private val mutableState: MutableStateFlow<Any> = MutableStateFlow(SearchIdle)
    val state: Flow<Any> = mutableState

    init {
        viewModelScope.launch {
            // Starts collecting the initial check as soon as the view model is built.
            mutableState.emitAll(useCase.checkSyncState())
        }
    }

    /**
     * Built on first access without synchronization, so it must be read from one thread only.
     */
    val repo: Repository by lazy(LazyThreadSafetyMode.NONE) { Repository() }

    override fun onCleared() {
        useCase.close()
    }

    fun refresh() {
        viewModelScope.launch {
            mutableState.emitAll(
                useCase.refreshFeed()
                    .catch { useCase.resetFeed() }
            )
        }
    }

    fun load() {
        viewModelScope.launch {
            mutableState.emitAll(useCase.loadToken())
        }
    }

    fun setActive(active: Boolean) {
        viewModelScope.launch {
            mutableState.emitAll(
                useCase.setSyncEnabled(active)
                    .catch { if (active) useCase.onAttach() }
            )
        }
    }

    fun fetch() {
        viewModelScope.launch {
            mutableState.emitAll(useCase.fetchTokenWithTimeout())
        }
    }

    fun addTokens(tokens: Tokens) {
        viewModelScope.launch {
            mutableState.emitAll(
                useCase.saveTokens(tokens)
                    .catch { useCase.onAttach() }
            )
        }
    }

    fun importToken(importToken: SyncLink) {
        viewModelScope.launch {
                mutableState.emitAll(useCase.importToken(importToken).catch { useCase.onAttach() })
        }
    }
}
