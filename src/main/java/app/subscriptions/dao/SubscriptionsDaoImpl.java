/*
 * Hand-written Room access to subscriptions: the constructor builds one insert and one delete
 * adapter, and each query is a RoomSQLiteQuery handed to read(), which maps cursor rows to
 * Subscription objects. getAll and observeByFeedUrl return Flowables that Room re-runs whenever
 * the subscriptions table changes. getSubscriptions, findByFeedUrl and the three writes run at
 * once on the calling thread, which must not be the main thread, and each write gets its own
 * transaction.
 */
package app.subscriptions.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Subscription;
import io.reactivex.Flowable;

/**
 * Implements SubscriptionsDao over the `subscriptions` table, keyed by feedurl. Every read selects
 * all columns and builds one Subscription from all eight of them.
 */
public final class SubscriptionsDaoImpl implements SubscriptionsDao {
 private final RoomDatabase database;

 private final EntityInsertionAdapter<Subscription> insertAdapter;

 private final EntityDeletionOrUpdateAdapter<Subscription> deleteAdapter;

 public SubscriptionsDaoImpl(RoomDatabase database) {
   this.database = database;
   this.insertAdapter = new EntityInsertionAdapter<Subscription>(database) {
     @Override
     public String createQuery() {
       return "INSERT OR REPLACE INTO `subscriptions` (`feedurl`,`title`,`artist`,`imageurl`,`notify`,`slug`,`collection`,`autodownload`) VALUES (?,?,?,?,?,?,?,?)";
     }

     @Override
     public void bind(SupportSQLiteStatement statement, Subscription entity) {
       // The six text columns are bound without null checks; the two flags are stored as 1 or 0.
       statement.bindString(1, entity.getFeedUrl());
       statement.bindString(2, entity.getTitle());
       statement.bindString(3, entity.getArtist());
       statement.bindString(4, entity.getImageUrl());
       statement.bindLong(5, entity.getNotify() ? 1 : 0);
       statement.bindString(6, entity.getSlug());
       statement.bindString(7, entity.getCollection());
       statement.bindLong(8, entity.getAutoDownload() ? 1 : 0);
     }
   };
   this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Subscription>(database) {
     @Override
     public String createQuery() {
       // Rows match on feedurl alone; the other fields of the passed Subscription are ignored.
       return "DELETE FROM `subscriptions` WHERE `feedurl` = ?";
     }

     @Override
     public void bind(SupportSQLiteStatement statement, Subscription entity) {
       statement.bindString(1, entity.getFeedUrl());
     }
   };
 }

 @Override
 public Flowable<List<Subscription>> getAll() {
   // Kept for every re-query of this Flowable and released in finalize once Room drops the
   // Callable.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions", 0);
   return RxRoom.createFlowable(database, false, new String[]{"subscriptions"}, new Callable<List<Subscription>>() {
     @Override
     public List<Subscription> call() {
       return read(_statement);
     }

     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 @Override
 public List<Subscription> getSubscriptions() {
   // Same query as getAll, but read once and returned as a plain list.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions", 0);
   database.assertNotMainThread();
   try {
     return read(_statement);
   } finally {
     _statement.release();
   }
 }

 @Override
 public Subscription findByFeedUrl(String feedUrl) {
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions WHERE feedurl = ?", 1);
   _statement.bindString(1, feedUrl);
   database.assertNotMainThread();
   try {
     final List<Subscription> _result = read(_statement);
     // No match gives null; if several rows matched, only the first would be returned.
     return _result.isEmpty() ? null : _result.get(0);
   } finally {
     _statement.release();
   }
 }

 @Override
 public Flowable<List<Subscription>> observeByFeedUrl(String feedUrl) {
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM subscriptions WHERE feedurl = ?", 1);
   // Bound once, so the Flowable keeps watching this feed URL and emits an empty list while no
   // such row exists.
   _statement.bindString(1, feedUrl);
   // Invalidation is per table: a change to any subscription re-runs this query, not only a change
   // to this feed URL.
   return RxRoom.createFlowable(database, false, new String[]{"subscriptions"}, new Callable<List<Subscription>>() {
     @Override
     public List<Subscription> call() {
       return read(_statement);
     }

     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 @Override
 public void insertAll(List<Subscription> subscriptions) {
   database.assertNotMainThread();
   database.beginTransaction();
   try {
     // One transaction for the whole list: if any row fails, endTransaction rolls back every row
     // already inserted.
     insertAdapter.insert(subscriptions);
     database.setTransactionSuccessful();
   } finally {
     database.endTransaction();
   }
 }

 @Override
 public void save(Subscription subscription) {
   database.assertNotMainThread();
   database.beginTransaction();
   try {
     // The OR REPLACE insert makes save an upsert: a new feed URL adds a row, and an existing one
     // is overwritten in full.
     insertAdapter.insert(subscription);
     database.setTransactionSuccessful();
   } finally {
     database.endTransaction();
   }
 }

 @Override
 public int delete(Subscription subscription) {
   database.assertNotMainThread();
   database.beginTransaction();
   try {
     // Rows deleted: 0 when the feed URL was never stored.
     final int _result = deleteAdapter.handle(subscription);
     database.setTransactionSuccessful();
     return _result;
   } finally {
     database.endTransaction();
   }
 }

 private List<Subscription> read(RoomSQLiteQuery _statement) {
   final Cursor _cursor = DBUtil.query(database, _statement, false, null);
   try {
     // Each column index is looked up by name once per cursor; a missing column throws before any
     // row is read.
     final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedurl");
     final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
     final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
     final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
     final int _cursorIndexOfNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "notify");
     final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
     final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
     final int _cursorIndexOfAutoDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "autodownload");
     final List<Subscription> _result = new ArrayList<Subscription>(_cursor.getCount());
     while (_cursor.moveToNext()) {
       // notify and autodownload are read back as booleans, with any non-zero value counting as
       // true, matching the 1 or 0 written by bind.
       _result.add(new Subscription(_cursor.getString(_cursorIndexOfFeedUrl),
           _cursor.getString(_cursorIndexOfTitle),
           _cursor.getString(_cursorIndexOfArtist),
           _cursor.getString(_cursorIndexOfImageUrl),
           _cursor.getInt(_cursorIndexOfNotify) != 0,
           _cursor.getString(_cursorIndexOfSlug),
           _cursor.getString(_cursorIndexOfCollection),
           _cursor.getInt(_cursorIndexOfAutoDownload) != 0));
     }
     return _result;
   } finally {
     // Closed in finally so a failure while mapping rows cannot leak the cursor.
     _cursor.close();
   }
 }
}
