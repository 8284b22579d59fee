/*
 * Runs an offline settings screen by combining a settings use case with a BillingManager. On
 * construction it queries product details on the Default dispatcher, then collects stateFlow and
 * switches to Main to set uiState, which starts as Idle. hasActivePurchase reads the latest
 * ConnectedState to gate option B. Toggle actions add their returned disposables to disposables,
 * which onCleared clears before disconnecting the billing client. The trailing properties and
 * functions are alternative names that delegate to the members above.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.BillingManager
import billing.ConnectedState
import billing.SearchAdapter as Idle
import billing.IapState
import app.settings.SettingsUseCase
import io.drarenor.capsule.startup.initialisers.IxdaTecInitialiser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.CompositeDisposable

internal class OfflineSettingsViewModel constructor(
    private val settingsUseCase: SettingsUseCase,
    val iapClient: BillingManager
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Starts at Idle, so hasActivePurchase returns false until a ConnectedState arrives.
     */
    val uiState = MutableLiveData<IapState>(Idle)

    val themes
        get() = IxdaTecInitialiser.themes

    /**
     * Only selectTheme sets this, and once true it stays true for the ViewModel's lifetime.
     */
    var themeChanged = false
        private set

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // queryProductDetails finishes before collection starts, because both run in order in
            // one coroutine; collect then suspends until viewModelScope is cancelled.
            iapClient.queryProductDetails()
            iapClient.stateFlow
                .collect { state ->
                    withContext(Dispatchers.Main) {
                        // Setting value directly must happen on the main thread, hence the switch
                        // to Dispatchers.Main.
                        uiState.value = state
                    }
                }
        }
    }

    override fun onCleared() {
        // clears the composite disposable
        disposables.clear()
        iapClient.disconnect()
    }

    // CompositeDisposable.add adds the disposable to the composite
    fun observeSettings() {
        disposables.add(settingsUseCase.observe())
    }

    fun isOptionEnabled() = settingsUseCase.isOptionEnabled()

    fun isFlagEnabled() = settingsUseCase.isFlagEnabled()

    fun isNotificationsEnabled() = settingsUseCase.isNotificationsEnabled()

    fun hasActivePurchase(): Boolean {
        // True only when uiState holds a ConnectedState whose items include at least one purchased
        // entry; null items or any other state give false.
        return (uiState.value as? ConnectedState)?.items?.any { it.purchased } == true
    }

    fun toggleOptionA() {
        disposables.add(settingsUseCase.toggleOptionA())
    }

    fun toggleOptionB() {
        disposables.add(settingsUseCase.toggleOptionB())

    }

    fun toggleOptionC() {
        disposables.add(settingsUseCase.toggleOptionC())

    }

    fun toggleOptionD() {
        disposables.add(settingsUseCase.toggleOptionD())

    }

    fun toggleOptionE() {
        disposables.add(settingsUseCase.toggleOptionE())

    }

    fun toggleOptionF() {
        disposables.add(settingsUseCase.toggleOptionF())

    }

    fun setOptionA(enable: Boolean) {
        settingsUseCase.setOptionA(enable)
    }

    fun setOptionB(enable: Boolean) {
        // Without a purchase, a call with enable set to true still stores false.
        settingsUseCase.setOptionB(hasActivePurchase() && enable)
    }

    fun setOptionC(enable: Boolean) {
        settingsUseCase.setOptionC(enable)
    }

    /** An owned subscription was clicked: tells the user they already have it. */
    fun showPurchased() {
        settingsUseCase.showPurchased()
    }

    fun selectTheme(index: Int) {
        themeChanged = true
        settingsUseCase.selectTheme(index)
    }

    // The names SettingsFragment reads and calls: its first, second and third toggles are options
    // A, C and B (B, radio preview, needs a purchase), and its six action buttons the six actions.
    val isSyncEnabled get() = hasActivePurchase()
    val billingManager get() = iapClient
    val iapState get() = uiState
    val dressCodes get() = themes
    val firstOption get() = isOptionEnabled()
    val secondOption get() = isNotificationsEnabled()
    val thirdOption get() = isFlagEnabled()
    /**
     * The second alias routes to option C and the third to option B, so only the third goes
     * through the purchase gate.
     */
    fun setFirstOption(enable: Boolean) = setOptionA(enable)
    fun setSecondOption(enable: Boolean) = setOptionC(enable)
    fun setThirdOption(enable: Boolean) = setOptionB(enable)
    /**
     * Each action alias toggles one option, from A through F in order, and the returned disposable
     * is kept in disposables.
     */
    fun refresh() = toggleOptionA()
    fun reset() = toggleOptionB()
    fun skip() = toggleOptionC()
    fun clear() = toggleOptionD()
    fun help() = toggleOptionE()
    fun feedback() = toggleOptionF()
    fun shouldShowSyncList() = themeChanged
}
