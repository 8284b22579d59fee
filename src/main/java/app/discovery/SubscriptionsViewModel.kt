package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed3.FeedState
import app.feed3.SubscriptionsViewModel as SubscriptionsInteractor
import app.model.Subscription
import io.galletix.core_objects.api.Station
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch

class SubscriptionsViewModel(
    private val subscriptionsInteractor: SubscriptionsInteractor
) : ViewModel() {

    private var stationJob: Disposable? = null
    private var subscriptionJob: Disposable? = null
    private var pendingSubscriptionsJob: Disposable? = null
    private var pendingStationJob: Disposable? = null

    // Serialized relay for refresh/query triggers
    private val queryRelay = PublishSubject.create<Unit>().toSerialized()

    val uiState = MutableLiveData<FeedState>()

    init {
        // Both chains share these triggers, so one refresh re-runs both queries, and both post to
        // the same uiState; whichever emits last is what observers see.
        val triggers = queryRelay.hide()

        // Re-queries the state on every trigger
        stationJob = triggers
            .flatMap { subscriptionsInteractor.observeState().toObservable() }
            .subscribe(uiState::postValue, { })

        // Re-queries the stations on every trigger
        subscriptionJob = triggers
            .flatMap { subscriptionsInteractor.observeStations() }
            .subscribe(uiState::postValue, { })

        // Initial trigger
        queryRelay.onNext(Unit)
    }

    /**
     * Null jobs are skipped; coroutines launched in viewModelScope are cancelled without help from
     * here.
     */
    override fun onCleared() {
        stationJob?.dispose()
        subscriptionJob?.dispose()
        pendingSubscriptionsJob?.dispose()
        pendingStationJob?.dispose()
    }

    /**
     * Subscribes to subscriptionsInteractor.observeNavigation() and keeps the disposable.
     */
    fun loadSubscriptions() {
        pendingSubscriptionsJob?.dispose()
        pendingSubscriptionsJob = subscriptionsInteractor.observeNavigation()
            .subscribe({ }, { })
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
     * Removes the given station from the favourites in a coroutine.
     */
    fun removeStation(station: Station) {
        viewModelScope.launch {
            subscriptionsInteractor.removeStation(station)
        }
    }

    /**
     * Triggers a reactive data refresh.
     */
    fun refresh() {
        queryRelay.onNext(Unit)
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
     * Keeps the disposable returned by subscriptionsInteractor.tuneStation().
     */
    fun tuneStation(station: Station) {
        pendingStationJob?.dispose()
        pendingStationJob = subscriptionsInteractor.tuneStation(station)
    }

}
