/*
 * Each call constructs a new object, and nothing is kept between calls. The context held here is
 * shared by the encrypted token preferences and the work scheduler.
 */
package feed

import android.content.Context
import app.feed2.PodcastStore
import app.network.PodcastApi
import app.network.UserSeedApi
import app.prefs.SettingsStore
import app.prefs2.EncryptedPrefs
import app.sync.TokenSync
import scheduling.WorkScheduler
import app.subscriptions.dao.SubscriptionsDao

/**
 * Builds the feed, subscription and sync-token repositories, which need the application context.
 */
class PlayerItemFactory(private val context: Context) {

    /**
     * Every call gives the new TokenSync a new EncryptedPrefs over the same named preferences
     * file.
     */
    fun provideTokenSync(userSeedApi: UserSeedApi): TokenSync =
        TokenSync(EncryptedPrefs(context, "studio.goodegg.capsule.TOKEN_PREFERENCES"), userSeedApi)

    fun provideFeedRepository(podcastApi: PodcastApi, podcastStore: PodcastStore): FeedRepository =
        FeedRepository(podcastApi, podcastStore, WorkScheduler(context))

    /**
     * This one needs no context; the four arguments are passed straight through.
     */
    fun provideSubscriptionsRepository(
        userSeedApi: UserSeedApi,
        subscriptionsDao: SubscriptionsDao,
        tokenSync: TokenSync,
        settingsStore: SettingsStore
    ): SubscriptionsRepository = SubscriptionsRepository(userSeedApi, subscriptionsDao, tokenSync, settingsStore)
}
