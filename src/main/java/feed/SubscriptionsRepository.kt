package feed

import app.model.Subscription
import app.network.UserSeedApi
import app.prefs.SettingsStore
import app.subscriptions.dao.SubscriptionsDao
import app.sync.TokenSync
import io.galletix.core_objects.api.CommitResult
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The stored subscriptions, keyed by feed URL. subscribe and unsubscribe run on the caller's
 * thread; the Single members run when subscribed to.
 */
class SubscriptionsRepository(
    userSeedApi: UserSeedApi,
    private val subscriptionsDao: SubscriptionsDao,
    tokenSync: TokenSync,
    settingsStore: SettingsStore
) {

    /** What subscribe and unsubscribe answer: result.success tells whether the store changed. */
    data class Change(val result: CommitResult)

    fun observeSubscriptions(): Flowable<List<Subscription>> = subscriptionsDao.getAll()

    fun observeByFeedUrl(feedUrl: String): Flowable<List<Subscription>> =
        subscriptionsDao.observeByFeedUrl(feedUrl)

    fun getSubscriptions(): List<Subscription> = subscriptionsDao.getSubscriptions()

    /** The subscriptions whose podcasts the background sync refreshes. */
    fun fetchStoredPodcasts(): Single<List<Subscription>> =
        Single.fromCallable { subscriptionsDao.getSubscriptions() }

    fun loadSubscription(feedUrl: String): Subscription? = subscriptionsDao.findByFeedUrl(feedUrl)

    fun findSubscription(feedUrl: String): Subscription? = subscriptionsDao.findByFeedUrl(feedUrl)

    fun saveSubscription(subscription: Subscription) = subscriptionsDao.save(subscription)

    fun createSubscription(subscription: Subscription): Single<Subscription> =
        Single.fromCallable { subscription.also { subscriptionsDao.save(it) } }

    fun removeSubscription(subscription: Subscription): Single<Boolean> =
        Single.fromCallable { subscriptionsDao.delete(subscription) > 0 }

    fun subscribe(subscription: Subscription): Change {
        subscriptionsDao.save(subscription)
        return Change(CommitResult(success = true))
    }

    fun unsubscribe(subscription: Subscription): Change =
        Change(CommitResult(success = subscriptionsDao.delete(subscription) > 0))
}
