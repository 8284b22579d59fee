/*
 * Builds one Room database file, "capsule-database", when a DaoProvider is constructed, and hands
 * out its DAOs through getters. Every DAO from the same provider therefore shares that one
 * database instance. Each getter returns the DAO named by its return type, not by the getter name.
 */
package app.database

import android.content.Context

import io.drarenor.database.AppDatabase

import app.download.dao.DownloadsDao
import app.feed2.PodcastStore
import app.migrations.Migrations
import app.played.dao.PlayedDao
import app.stations.dao.StationsDao
import app.subscriptions.dao.SubscriptionsDao
import androidx.room.Room

class DaoProvider(application: Context) {
    /**
     * Room uses these eight migrations to upgrade an older schema on disk. If a stored version has
     * no migration path, opening the database fails, because no destructive fallback is
     * configured.
     */
    private val database = Room.databaseBuilder(
        application,
        AppDatabase::class.java, "capsule-database"
    ).addMigrations(
        Migrations.migration1(),
        Migrations.migration2(),
        Migrations.migration3(),
        Migrations.migration4(),
        Migrations.migration5(),
        Migrations.migration6(),
        Migrations.migration7(),
        Migrations.migration8()
    ).build()

    fun getPodcastDao(): DownloadsDao {
        return database.downloadsDao()
    }

    fun getQueueDao(): PlayedDao {
        return database.playedDao()
    }

    fun getPlaybackDao(): SubscriptionsDao {
        return database.playbackDao()
    }

    fun getDownloadDao(): PodcastStore {
        return database.podcastStore()
    }

    fun getHistoryDao(): StationsDao {
        return database.historyDao()
    }
}
