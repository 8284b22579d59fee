/*
 * Turns repository subscriptions and saved stations into feed states, and forwards station and
 * subscription actions. The mapper in observeState caches both lists and pushes the subscriptions
 * into stateSubject, which observeStations debounces and maps to a state. The subject has no
 * initial value, so observeStations emits only after observeState is subscribed or
 * filterSubscriptions pushes a list.
 */
package app.feed3

import feed.SubscriptionsRepository
import app.model.StoredStation
import app.model.Subscription
import app.navigation2.SearchScreen
import app.navigation2.Navigator
import app.subscriptions.dao.SubscriptionsDao
import app.util.toStation
import io.galletix.core_objects.api.Station
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionsViewModel(
    private val subscriptionDao: SubscriptionsDao,
    private val radioInteractor: RadioPresenter,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val navigator: Navigator
) {

    /**
     * These caches are filled by the mapper; filterSubscriptions searches subscriptions, and
     * observeStations reads both.
     */
    private var subscriptions: List<Subscription> = emptyList()
    private var stations: List<Station> = emptyList()
    private val stateSubject: BehaviorSubject<List<Subscription>> =
        BehaviorSubject.create()


    /**
     * combineLatest takes the latest of both sources, so a change to either gives a new state.
     */
    fun observeState(): Flowable<FeedState> =
        Flowables.combineLatest(
            subscriptionsRepository.observeSubscriptions(),
            radioInteractor.observeStations()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(mapper)

    /**
     * The debounce keeps only the last push within 300 ms, such as quick filter keystrokes.
     */
    fun observeStations(): Observable<FeedState> =
        stateSubject
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .debounce(300, TimeUnit.MILLISECONDS)
            .map {
                // If a filter matches none of three cached subscriptions, the result is
                // NoStationsUiState; an empty repository list gives EmptyState2, because the
                // mapper has already cleared the cache.
                when {
                    it.isEmpty() && subscriptions.isEmpty() -> EmptyState2
                    it.isEmpty() -> NoStationsUiState
                    else -> SubscriptionsLoadedUiState(it, stations)
                }
            }


    /**
     * The caches are set before onNext so observeStations sees the new list. EmptyState2 needs
     * both lists empty; stations without subscriptions still give a loaded state.
     */
    private val mapper: (Pair<List<Subscription>, List<StoredStation>>) -> FeedState =
        {
            subscriptions = it.first
            stations = it.second.map { it.toStation() }

            stateSubject.onNext(it.first)
            if (it.first.isEmpty() && it.second.isEmpty()) {
                EmptyState2
            } else {
                SubscriptionsLoadedUiState(it.first, it.second.map { it.toStation() })
            }
        }

    fun observeNavigation() =
        navigator.navigate(SearchScreen)

    suspend fun removeStation(station: Station) {
        radioInteractor.removeFavourite(station)
    }

    suspend fun saveStations(subs: List<Subscription>) {
        withContext(Dispatchers.IO) {
            subscriptionDao.insertAll(subs)
        }
    }

    /**
     * A blank query returns false and pushes nothing, so the last list stays. Otherwise a title or
     * artist matches ignoring case, so "rock" finds "Rock Hour".
     */
    fun filterSubscriptions(q: String): Boolean {
        if (q.isBlank()) {
            return false
        }
        val filtered =
            subscriptions.filter {
                it.title.contains(q, ignoreCase = true) || it.artist.contains(
                    q,
                    ignoreCase = true
                )
            }
        stateSubject.onNext(filtered)
        return true
    }

    /**
     * Saves a copy with notify changed and returns that copy; the passed-in instance is unchanged.
     */
    suspend fun setSubscribed(subscription: Subscription, subscribed: Boolean): Subscription {
        return withContext(Dispatchers.IO) {
            val update = subscription.copy(notify = subscribed)
            subscriptionDao.save(update)
            update
        }
    }

    fun tuneStation(station: Station) =
        radioInteractor.tune(station)


}
