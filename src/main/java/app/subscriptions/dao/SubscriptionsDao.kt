package app.subscriptions.dao

import app.model.Subscription
import io.reactivex.Flowable

/**
 * The `subscriptions` table, keyed by feed URL; SubscriptionsDaoImpl holds the queries.
 */
interface SubscriptionsDao {

    fun getAll(): Flowable<List<Subscription>>

    fun getSubscriptions(): List<Subscription>

    fun findByFeedUrl(feedUrl: String): Subscription?

    fun observeByFeedUrl(feedUrl: String): Flowable<List<Subscription>>

    fun insertAll(subscriptions: List<Subscription>)

    fun save(subscription: Subscription)

    fun delete(subscription: Subscription): Int
}
