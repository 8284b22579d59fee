/*
 * Opens the SQLite file through the open helper factory in Room's configuration. It creates the
 * five tables from CREATE_TABLES on a new file and drops them by TABLES when Room asks. The same
 * TABLES list drives the invalidation tracker and clearAllTables, so the two arrays must name the
 * same tables. Each DAO accessor builds its implementation once per database object, lazily and
 * under a lock, and returns that one instance afterwards.
 */
package io.drarenor.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.dao.DownloadDaoImpl;
import app.download.dao.DownloadsDao;
import app.feed2.FeedItemDaoImpl;
import app.feed2.PodcastStore;
import app.played.dao.PlayedDao;
import app.played.dao.PlayedDaoImpl;
import app.stations.dao.StationsDao;
import app.stations.dao.StationsDaoImpl;
import app.subscriptions.dao.SubscriptionsDao;
import app.subscriptions.dao.SubscriptionsDaoImpl;

/**
 * The implementation Room loads for AppDatabase by name. Creates the five tables with the columns
 * the DAO impls read and write, and hands out one DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
 /**
  * Passed to RoomOpenHelper as both the identity hash and the legacy hash. Room records it in the
  * database and compares it on later opens, so a new schema needs a new string.
  */
 private static final String IDENTITY_HASH = "capsule-schema-9";

 /**
  * IF NOT EXISTS lets these statements run against a file where a table is already present.
  * Primary keys: played by playeditem_id, downloads by networklocation, feed_items by feed_url,
  * subscriptions by feedurl, stations by guid.
  */
 private static final String[] CREATE_TABLES = {
   "CREATE TABLE IF NOT EXISTS `played` (`title` TEXT NOT NULL, `currentposition` INTEGER NOT NULL, `playbackduration` INTEGER NOT NULL, `image_url` TEXT, `sourceurl` TEXT NOT NULL, `status` INTEGER NOT NULL, `played` INTEGER NOT NULL, `author` TEXT NOT NULL, `description` TEXT NOT NULL, `published` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `parentFeedUrl` TEXT NOT NULL, `parentSlug` TEXT NOT NULL, `media_type` TEXT NOT NULL, `playeditem_id` TEXT NOT NULL, PRIMARY KEY(`playeditem_id`))",
   "CREATE TABLE IF NOT EXISTS `downloads` (`filelocation` TEXT NOT NULL, `created` INTEGER NOT NULL, `id` INTEGER NOT NULL, `description` TEXT NOT NULL, `published` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `title` TEXT NOT NULL, `collection` TEXT NOT NULL, `artist` TEXT NOT NULL, `networklocation` TEXT NOT NULL, `imageurl` TEXT NOT NULL, `status` INTEGER NOT NULL, `parentFeedUrl` TEXT NOT NULL, `parentSlug` TEXT NOT NULL, `media_type` TEXT NOT NULL, PRIMARY KEY(`networklocation`))",
   "CREATE TABLE IF NOT EXISTS `feed_items` (`feed_url` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `author` TEXT NOT NULL, `summary` TEXT, `items` TEXT NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`feed_url`))",
   "CREATE TABLE IF NOT EXISTS `subscriptions` (`feedurl` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `imageurl` TEXT NOT NULL, `notify` INTEGER NOT NULL, `slug` TEXT NOT NULL, `collection` TEXT NOT NULL, `autodownload` INTEGER NOT NULL, PRIMARY KEY(`feedurl`))",
   "CREATE TABLE IF NOT EXISTS `stations` (`title` TEXT NOT NULL, `guid` TEXT NOT NULL, `image` TEXT, PRIMARY KEY(`guid`))"
 };

 private static final String[] TABLES = {"played", "downloads", "feed_items", "subscriptions", "stations"};

 /**
  * volatile, so the double-checked locking below hands other threads a fully built DAO.
  */
 private volatile PlayedDao playedDao;

 private volatile DownloadsDao downloadsDao;

 private volatile PodcastStore podcastStore;

 private volatile SubscriptionsDao subscriptionsDao;

 private volatile StationsDao stationsDao;

 @Override
 protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
   // VERSION comes from AppDatabase (9); Room uses it to decide whether a migration is needed.
   final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(VERSION) {
     @Override
     public void createAllTables(SupportSQLiteDatabase db) {
       for (String sql : CREATE_TABLES) {
         db.execSQL(sql);
       }
     }

     @Override
     public void dropAllTables(SupportSQLiteDatabase db) {
       for (String table : TABLES) {
         db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
       }
     }

     @Override
     public void onCreate(SupportSQLiteDatabase db) {
       // Guarded because mCallbacks may be null.
       if (mCallbacks != null) {
         for (RoomDatabase.Callback callback : mCallbacks) {
           callback.onCreate(db);
         }
       }
     }

     @Override
     public void onOpen(SupportSQLiteDatabase db) {
       // Stores the open database before the invalidation tracker is set up on it and before
       // callbacks run, so each of them sees it.
       mDatabase = db;
       internalInitInvalidationTracker(db);
       if (mCallbacks != null) {
         for (RoomDatabase.Callback callback : mCallbacks) {
           callback.onOpen(db);
         }
       }
     }

     @Override
     public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
       // Always reports a valid schema, so an existing file is opened without comparing its tables
       // to CREATE_TABLES.
       return new RoomOpenHelper.ValidationResult(true, null);
     }
   };
   final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH);
   final SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
       .name(config.name)
       .callback(callback)
       .build();
   return config.sqliteOpenHelperFactory.create(configuration);
 }

 @Override
 protected InvalidationTracker createInvalidationTracker() {
   // Watching these tables lets Room notify observers, such as Flowable queries, when rows in them
   // change.
   return new InvalidationTracker(this, TABLES);
 }

 @Override
 public void clearAllTables() {
   // Room's check throws on the main thread unless the builder allowed main-thread queries.
   assertNotMainThread();
   final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
   beginTransaction();
   // All deletes share one transaction. If any of them throws, setTransactionSuccessful is skipped
   // and endTransaction rolls every table back.
   try {
     for (String table : TABLES) {
       db.execSQL("DELETE FROM `" + table + "`");
     }
     setTransactionSuccessful();
   } finally {
     endTransaction();
   }
 }

 @Override
 public DownloadsDao downloadsDao() {
   // Double-checked: once the DAO is built, the unlocked read skips the lock. The second read
   // inside the lock stops two threads that both saw null from making two instances.
   if (downloadsDao == null) {
     synchronized (this) {
       if (downloadsDao == null) {
         downloadsDao = new DownloadDaoImpl(this);
       }
     }
   }
   return downloadsDao;
 }

 @Override
 public PlayedDao playedDao() {
   if (playedDao == null) {
     synchronized (this) {
       if (playedDao == null) {
         playedDao = new PlayedDaoImpl(this);
       }
     }
   }
   return playedDao;
 }

 /**
  * Returns the subscriptions DAO, built once in the same way as the others.
  */
 @Override
 public SubscriptionsDao playbackDao() {
   if (subscriptionsDao == null) {
     synchronized (this) {
       if (subscriptionsDao == null) {
         subscriptionsDao = new SubscriptionsDaoImpl(this);
       }
     }
   }
   return subscriptionsDao;
 }

 @Override
 public PodcastStore podcastStore() {
   if (podcastStore == null) {
     synchronized (this) {
       if (podcastStore == null) {
         podcastStore = new FeedItemDaoImpl(this);
       }
     }
   }
   return podcastStore;
 }

 @Override
 public StationsDao historyDao() {
   if (stationsDao == null) {
     synchronized (this) {
       if (stationsDao == null) {
         stationsDao = new StationsDaoImpl(this);
       }
     }
   }
   return stationsDao;
 }
}
