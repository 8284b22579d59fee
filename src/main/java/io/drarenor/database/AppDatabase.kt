package io.drarenor.database

import androidx.room.RoomDatabase
import app.download.dao.DownloadsDao
import app.feed2.PodcastStore
import app.played.dao.PlayedDao
import app.stations.dao.StationsDao
import app.subscriptions.dao.SubscriptionsDao

/**
 * The app's one database: played, downloads, feed_items, subscriptions and stations. Room loads
 * AppDatabase_Impl for it.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun downloadsDao(): DownloadsDao

    abstract fun playedDao(): PlayedDao

    abstract fun playbackDao(): SubscriptionsDao

    abstract fun podcastStore(): PodcastStore

    abstract fun historyDao(): StationsDao

    companion object {
        const val VERSION = 9
    }
}
