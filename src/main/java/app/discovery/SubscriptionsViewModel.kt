package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed3.FeedState
import app.feed3.SubscriptionsInteractor
import app.model.Subscription
import io.galletix.core_objects.api.Station
import k9.b_2
import kotlinx.coroutines.launch
import o8.c_2

class SubscriptionsViewModel(
    private val subscriptionsInteractor: SubscriptionsInteractor
) : ViewModel() {

    private var stationJob: c_2? = null
    private var subscriptionJob: c_2? = null
    private var pendingSubscriptionsJob: c_2? = null
    private var pendingStationJob: c_2? = null

    // Serialized relay for refresh/query triggers
    private val queryRelay = b_2.X<Unit>().V()

    val uiState = MutableLiveData<FeedState>()

    init {
        // Both chains share these triggers, so one refresh re-runs both queries, and both post to
        // the same uiState; whichever emits last is what observers see.
        val triggers = queryRelay.F()

        // Re-queries the state on every trigger
        stationJob = triggers
            .Q { subscriptionsInteractor.observeState().s0() }
            .K(uiState::postValue)

        // Re-queries the stations on every trigger
        subscriptionJob = triggers
            .Q { subscriptionsInteractor.observeStations() }
            .K(uiState::postValue)

        // Initial trigger
        queryRelay.d(Unit)
    }

    /**
     * Null jobs are skipped; coroutines launched in viewModelScope are cancelled without help from
     * here.
     */
    override fun onCleared() {
        stationJob?.a()
        subscriptionJob?.a()
        pendingSubscriptionsJob?.a()
        pendingStationJob?.a()
    }

    /**
     * Subscribes to subscriptionsInteractor.observeNavigation() and keeps the disposable.
     */
    fun loadSubscriptions() {
        pendingSubscriptionsJob = subscriptionsInteractor.observeNavigation()
            .l()
    }

    /**
     * Saves the given subscriptions in a coroutine.
     */
    fun updateSubscriptions(subs: List<Subscription>) {
        viewModelScope.launch {
            subscriptionsInteractor.saveStations(subs)
        }
    }

    /**
     * Starts radio for the given station in a coroutine.
     */
    fun addStation(station: Station) {
        viewModelScope.launch {
            subscriptionsInteractor.startRadio(station)
        }
    }

    /**
     * Triggers a reactive data refresh.
     */
    fun refresh() {
        queryRelay.d(Unit)
    }

    /**
     * Refreshes unless the interactor handled the query.
     */
    fun onQueryChanged(q: String) {
        // Refreshes only when filterSubscriptions returns false; a true result leaves the current
        // state as is.
        subscriptionsInteractor.filterSubscriptions(q).takeIf { !it }?.also {
            refresh()
        }
    }

    /**
     * Sets a subscription's state.
     * Wraps subscriptionsInteractor.setSubscribed() in a coroutine.
     */
    fun setSubscriptionNotifications(subscription: Subscription, enabled: Boolean) {
        viewModelScope.launch {
            subscriptionsInteractor.setSubscribed(subscription, enabled)
        }
    }

    /**
     * Keeps the disposable returned by subscriptionsInteractor.getStationDetails().
     */
    fun followStation(station: Station) {
        pendingStationJob = subscriptionsInteractor.getStationDetails(station)
    }

}
