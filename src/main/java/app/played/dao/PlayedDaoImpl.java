/*
 * Reads and writes rows of the `played` SQLite table through Room, turning each row into a Played
 * object and each Played back into statement parameters. Writes go through two adapters built once
 * in the constructor. The insert adapter binds sixteen Played properties into an INSERT OR
 * REPLACE. The update adapter binds the same sixteen, then binds playeditem_id again for its WHERE
 * clause. Reads come as blocking calls that release their statement in a finally block, as RxJava
 * Flowables that RxRoom re-runs when the Played table changes, and as one-shot Single and Maybe
 * sources; every read maps columns to the Played constructor in the same fixed order.
 */
package app.played.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import app.model.Played;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements PlayedDao over one RoomDatabase. Each query method acquires its own RoomSQLiteQuery
 * per call and maps rows with the same column-by-column code. Column names, getter order and
 * constructor argument order must therefore stay in step across every method when the table or
 * Played changes.
 */
public final class PlayedDaoImpl implements PlayedDao {
 /**
  * Shared by every method: it runs each query, owns the transaction calls in insertOrReplace, and
  * is the object whose table invalidations RxRoom.createFlowable listens to.
  */
 private final RoomDatabase database;

 /**
  * Raw adapter type, so Room hands bind an Object that the bridge overload casts to Played;
  * insertOrReplace is the method in this class that calls it.
  */
 private final EntityInsertionAdapter insertAdapter;

 /**
  * Holds the UPDATE OR REPLACE statement that matches a row by playeditem_id; it is created
  * alongside insertAdapter in the constructor against the same database.
  */
 private final EntityDeletionOrUpdateAdapter updateAdapter;

 /**
  * Stores the database and builds both adapters against it; the adapters' SQL is requested and
  * bound only when an insert or update actually runs.
  */
 public PlayedDaoImpl(RoomDatabase database) {
   this.database = database;
   // Anonymous EntityInsertionAdapter: Room takes the SQL from createQuery and calls bind for the
   // entity before executing the statement.
   this.insertAdapter = new EntityInsertionAdapter(database) {
     @Override
     public String createQuery() {
       // The sixteen columns listed here fix placeholder positions 1 to 16 that bind must fill in
       // the same order. OR REPLACE means a new row that collides with an existing row on a unique
       // or primary key constraint deletes that row and takes its place instead of failing the
       // insert.
       return "INSERT OR REPLACE INTO `played` (`title`,`currentposition`,`playbackduration`,`image_url`,`sourceurl`,`status`,`played`,`author`,`description`,`published`,`duration`,`file_size`,`parentFeedUrl`,`parentSlug`,`media_type`,`playeditem_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
     }

     // Bridge from the raw adapter signature to the typed overload; passing anything other than a
     // Played throws ClassCastException at the cast.
     @Override
     public void bind(SupportSQLiteStatement statement, Object entity) {
       bind(statement, (Played) entity);
     }

     // Binds each Played property at the 1-based index of its column in createQuery's list.
     // Nullable strings get an explicit null check because bindString does not accept null, while
     // numeric getters go straight to bindLong. Example: a Played with a null title and author "A"
     // binds NULL at 1 and "A" at 8.
     public void bind(SupportSQLiteStatement statement, Played entity) {
       if (entity.getTitle() == null) {
         statement.bindNull(1);
       } else {
         statement.bindString(1, entity.getTitle());
       }
       // Indexes 2 and 3 hold currentposition then playbackduration; both are numbers, so swapping
       // these two lines would store each value in the other column without any error.
       statement.bindLong(2, entity.getCurrentPosition());
       statement.bindLong(3, entity.getPlaybackDuration());
       if (entity.getImageUrl() == null) {
         statement.bindNull(4);
       } else {
         statement.bindString(4, entity.getImageUrl());
       }
       if (entity.getSourceUrl() == null) {
         statement.bindNull(5);
       } else {
         statement.bindString(5, entity.getSourceUrl());
       }
       // status is the column the queries filter with 0 and 1, and played at index 7 is the column
       // the status-0 queries sort on, largest first.
       statement.bindLong(6, entity.getStatus());
       statement.bindLong(7, entity.getPlayed());
       if (entity.getAuthor() == null) {
         statement.bindNull(8);
       } else {
         statement.bindString(8, entity.getAuthor());
       }
       if (entity.getDescription() == null) {
         statement.bindNull(9);
       } else {
         statement.bindString(9, entity.getDescription());
       }
       // published, duration and file_size take indexes 10 to 12 in that order, matching their
       // positions in the column list above.
       statement.bindLong(10, entity.getPublished());
       statement.bindLong(11, entity.getDuration());
       statement.bindLong(12, entity.getFileSize());
       if (entity.getParentFeedUrl() == null) {
         statement.bindNull(13);
       } else {
         statement.bindString(13, entity.getParentFeedUrl());
       }
       if (entity.getParentSlug() == null) {
         statement.bindNull(14);
       } else {
         statement.bindString(14, entity.getParentSlug());
       }
       if (entity.getMediaType() == null) {
         statement.bindNull(15);
       } else {
         statement.bindString(15, entity.getMediaType());
       }
       // playeditem_id is the last column; it is also the value the update adapter matches in its
       // WHERE clause.
       if (entity.getPlayedItemID() == null) {
         statement.bindNull(16);
       } else {
         statement.bindString(16, entity.getPlayedItemID());
       }
     }
   };
   // Anonymous EntityDeletionOrUpdateAdapter; it binds seventeen parameters, one more than the
   // insert adapter, because the key appears both in SET and in WHERE.
   this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
     @Override
     public String createQuery() {
       // Rewrites all sixteen columns of the row whose playeditem_id equals the 17th placeholder.
       // OR REPLACE lets a unique-constraint collision caused by the new values delete the other
       // row rather than abort. When no row has that id, the statement changes nothing and adds no
       // row.
       return "UPDATE OR REPLACE `played` SET `title` = ?,`currentposition` = ?,`playbackduration` = ?,`image_url` = ?,`sourceurl` = ?,`status` = ?,`played` = ?,`author` = ?,`description` = ?,`published` = ?,`duration` = ?,`file_size` = ?,`parentFeedUrl` = ?,`parentSlug` = ?,`media_type` = ?,`playeditem_id` = ? WHERE `playeditem_id` = ?";
     }

     // Same bridge as in the insert adapter: the raw Object is cast to Played before the typed
     // bind runs.
     @Override
     public void bind(SupportSQLiteStatement statement, Object entity) {
       bind(statement, (Played) entity);
     }

     // Placeholders 1 to 16 follow the SET list, which names the columns in the same order as the
     // insert SQL, so this body matches the insert bind line for line up to index 16.
     public void bind(SupportSQLiteStatement statement, Played entity) {
       if (entity.getTitle() == null) {
         statement.bindNull(1);
       } else {
         statement.bindString(1, entity.getTitle());
       }
       statement.bindLong(2, entity.getCurrentPosition());
       statement.bindLong(3, entity.getPlaybackDuration());
       if (entity.getImageUrl() == null) {
         statement.bindNull(4);
       } else {
         statement.bindString(4, entity.getImageUrl());
       }
       if (entity.getSourceUrl() == null) {
         statement.bindNull(5);
       } else {
         statement.bindString(5, entity.getSourceUrl());
       }
       statement.bindLong(6, entity.getStatus());
       statement.bindLong(7, entity.getPlayed());
       if (entity.getAuthor() == null) {
         statement.bindNull(8);
       } else {
         statement.bindString(8, entity.getAuthor());
       }
       if (entity.getDescription() == null) {
         statement.bindNull(9);
       } else {
         statement.bindString(9, entity.getDescription());
       }
       statement.bindLong(10, entity.getPublished());
       statement.bindLong(11, entity.getDuration());
       statement.bindLong(12, entity.getFileSize());
       if (entity.getParentFeedUrl() == null) {
         statement.bindNull(13);
       } else {
         statement.bindString(13, entity.getParentFeedUrl());
       }
       if (entity.getParentSlug() == null) {
         statement.bindNull(14);
       } else {
         statement.bindString(14, entity.getParentSlug());
       }
       if (entity.getMediaType() == null) {
         statement.bindNull(15);
       } else {
         statement.bindString(15, entity.getMediaType());
       }
       // Setting playeditem_id to itself leaves the key unchanged. Example: a Played with id "x"
       // binds "x" at 16 and again at 17, so the row with id "x" is rewritten in place.
       if (entity.getPlayedItemID() == null) {
         statement.bindNull(16);
       } else {
         statement.bindString(16, entity.getPlayedItemID());
       }
       // key for the WHERE clause
       if (entity.getPlayedItemID() == null) {
         // A null id binds NULL for the WHERE clause, and in SQL `playeditem_id = NULL` is never
         // true, so such an update matches no row.
         statement.bindNull(17);
       } else {
         statement.bindString(17, entity.getPlayedItemID());
       }
     }
   };
 }

 /**
  * Blocking lookup of every row whose sourceurl equals url, returned as a new list in cursor
  * order, or an empty list when nothing matches. A null url binds NULL, and since `sourceurl =
  * NULL` is never true in SQL, that case also yields an empty list.
  */
 @Override
 public List getPlayedBySourceUrl(String url) {
   final String _sql = "Select * FROM Played WHERE sourceurl = ?";
   // acquire takes the number of placeholders, here one; the statement comes from Room's pool and
   // must be released, which the finally block does.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
   if (url == null) {
     _statement.bindNull(1);
   } else {
     _statement.bindString(1, url);
   }
   // Fails on the main thread unless the database was built to allow main-thread queries, so
   // callers must run this from a background thread.
   database.assertNotMainThread();
   // The false argument asks DBUtil not to copy the cursor, and null supplies no cancellation
   // signal.
   final Cursor _cursor = DBUtil.query(database, _statement, false, null);
   try {
     // Column positions are looked up by name once, before the loop, so the order SELECT * returns
     // does not matter; a missing column throws instead of reading the wrong one.
     final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
     final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
     final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
     final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
     final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
     final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
     final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
     final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
     final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
     final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
     final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
     final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
     final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
     final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
     final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
     final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
     // Capacity comes from the row count, and the loop adds exactly one Played per row.
     final List _result = new ArrayList<Played>(_cursor.getCount());
     // moveToNext starts before the first row, so an empty cursor skips the loop and the empty
     // list is returned.
     while (_cursor.moveToNext()) {
       final Played _item;
       final String _tmpTitle;
       // Each nullable text column is tested with isNull first, so a SQL NULL maps explicitly to a
       // Java null field.
       if (_cursor.isNull(_cursorIndexOfTitle)) {
         _tmpTitle = null;
       } else {
         _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
       }
       final int _tmpCurrentPosition;
       // Numeric columns are read without an isNull check: getInt for currentposition,
       // playbackduration, status and file_size, and getLong for played, published and duration,
       // matching the types passed to the Played constructor.
       _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
       final int _tmpPlaybackDuration;
       _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
       final String _tmpImageUrl;
       if (_cursor.isNull(_cursorIndexOfImageUrl)) {
         _tmpImageUrl = null;
       } else {
         _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
       }
       final String _tmpSourceUrl;
       if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
         _tmpSourceUrl = null;
       } else {
         _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
       }
       final int _tmpStatus;
       _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
       final long _tmpPlayed;
       _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
       final String _tmpAuthor;
       if (_cursor.isNull(_cursorIndexOfAuthor)) {
         _tmpAuthor = null;
       } else {
         _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
       }
       final String _tmpDescription;
       if (_cursor.isNull(_cursorIndexOfDescription)) {
         _tmpDescription = null;
       } else {
         _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
       }
       final long _tmpPublished;
       _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
       final long _tmpDuration;
       _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
       final int _tmpFileSize;
       _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
       final String _tmpParentFeedUrl;
       if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
         _tmpParentFeedUrl = null;
       } else {
         _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
       }
       final String _tmpParentSlug;
       if (_cursor.isNull(_cursorIndexOfParentSlug)) {
         _tmpParentSlug = null;
       } else {
         _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
       }
       final String _tmpMediaType;
       if (_cursor.isNull(_cursorIndexOfMediaType)) {
         _tmpMediaType = null;
       } else {
         _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
       }
       final String _tmpPlayedItemID;
       if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
         _tmpPlayedItemID = null;
       } else {
         _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
       }
       // Constructor arguments follow the table's column order; any change to the Played
       // constructor has to be repeated in every read method of this class.
       _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
       _result.add(_item);
     }
     return _result;
   } finally {
     // Both cleanups run even when mapping throws; the cursor is closed before its statement goes
     // back to the pool.
     _cursor.close();
     _statement.release();
   }
 }

 /**
  * Returns a Flowable that runs the query on subscription and again each time Room reports a
  * change to the Played table, emitting a new list each time. Any write to Played triggers a
  * re-run, even one that touches no row with this url, so subscribers can see equal lists in a
  * row.
  */
 @Override
 public Flowable observeLiveBySourceUrl(String url) {
   // sourceUrl here and sourceurl elsewhere name the same column because SQLite matches column
   // names without regard to case; the same holds for Played versus `played`.
   final String _sql = "Select * FROM Played WHERE sourceUrl = ?";
   // The url is bound once here and reused by every re-run of call(), so the statement cannot be
   // released after a single query.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
   if (url == null) {
     _statement.bindNull(1);
   } else {
     _statement.bindString(1, url);
   }
   // false means the query runs outside a transaction; the array names the table whose
   // invalidation makes RxRoom call the Callable again.
   return RxRoom.createFlowable(database, false, new String[]{"Played"}, new Callable() {
     @Override
     public List call() {
       // Runs on each emission; RxRoom chooses the thread, so no main-thread assertion appears
       // here.
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           // A new Played is built for every row on every emission, so subscribers never share
           // objects between two emissions.
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // The returned list is the next emission; an empty list is emitted as well, not skipped.
         return _result;
       } finally {
         // Only the cursor is closed per run; the statement must stay usable for the next
         // invalidation.
         _cursor.close();
       }
     }

     // Releases the pooled statement only when the garbage collector finalizes this Callable,
     // after the Flowable and its subscribers have dropped it; finalization timing is not
     // guaranteed, so the statement may stay held for some time.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Maybe that yields the first row whose sourceurl matches, or completes empty when none does,
  * because Maybe.fromCallable treats a null return as empty. The query runs on subscription rather
  * than on this call, and each subscription runs it again. Later table changes cause no new
  * emission.
  */
 @Override
 public Maybe findPlayedBySourceUrl(String url) {
   final String _sql = "Select * FROM Played WHERE sourceurl = ?";
   // Bound here, once, so every subscription to the returned Maybe queries the same url.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
   if (url == null) {
     _statement.bindNull(1);
   } else {
     _statement.bindString(1, url);
   }
   return Maybe.fromCallable(new Callable() {
     @Override
     public Played call() {
       // Runs on the subscribing thread, so callers pick the thread with subscribeOn.
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final Played _result;
         // Only the first row is read. With no ORDER BY in this query, when several rows share a
         // sourceurl SQLite decides which one comes first.
         if(_cursor.moveToFirst()) {
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _result = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
         } else {
           // A null here makes the Maybe complete without a value instead of signalling an error.
           _result = null;
         }
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // The statement is released on finalization because every subscription to the Maybe reuses
     // it.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * One-shot Single listing status-0 rows, largest played first. It queries on subscription and
  * emits one list, which is empty when no row qualifies.
  */
 @Override
 public Single observeStatus0ByPlayedDesc() {
   // Example: status-0 rows with played 100 and 300 come back as [300, 100], and a status-1 row
   // with played 500 is left out; rows tied on played have no fixed order.
   final String _sql = "Select * FROM Played WHERE status=0 ORDER BY played DESC";
   // Zero placeholders, since the filter value is written into the SQL itself.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
   // Unlike the Flowable-returning methods, RxRoom.createSingle receives only the Callable, with neither database
   // nor the "Played" table name.
   return RxRoom.createSingle(new Callable() {
     @Override
     public List call() {
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // This Callable always returns a list, never null, so the Single succeeds with a list
         // unless reading the database throws.
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // Released on finalization because each subscription to the Single runs call() again on this
     // same statement.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Writes one Played through insertAdapter inside a transaction. setTransactionSuccessful is
  * reached only if insert returns normally, so an exception leaves the transaction unmarked,
  * endTransaction rolls it back, and the exception propagates. Because the SQL is INSERT OR
  * REPLACE, a Played whose key already exists replaces the stored row.
  */
 @Override
 public void insertOrReplace(Played played) {
   // The thread check comes before beginTransaction, so a main-thread call fails without opening a
   // transaction.
   database.assertNotMainThread();
   database.beginTransaction();
   try {
     insertAdapter.insert(played);
     database.setTransactionSuccessful();
   } finally {
     // endTransaction must run on every path; skipping it would leave the database inside an open
     // transaction.
     database.endTransaction();
   }
 }

 /**
  * Blocking form of the status-0 query that keeps only the top row: the status-0 row with the
  * largest played value, or null when there is none. Example: status-0 rows with played 100 and
  * 300 and a status-1 row with 500 give the row with 300.
  */
 @Override
 public Played getFirstPlayedItem() {
   final String _sql = "Select * FROM Played WHERE status=0 ORDER BY played DESC";
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
   // Like getPlayedBySourceUrl, this fails on the main thread unless main-thread queries are
   // allowed.
   database.assertNotMainThread();
   final Cursor _cursor = DBUtil.query(database, _statement, false, null);
   try {
     final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
     final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
     final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
     final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
     final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
     final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
     final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
     final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
     final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
     final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
     final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
     final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
     final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
     final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
     final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
     final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
     final Played _result;
     // moveToFirst lands on the largest played value; among rows tied on that value, which one is
     // returned is not fixed.
     if(_cursor.moveToFirst()) {
       final String _tmpTitle;
       if (_cursor.isNull(_cursorIndexOfTitle)) {
         _tmpTitle = null;
       } else {
         _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
       }
       final int _tmpCurrentPosition;
       _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
       final int _tmpPlaybackDuration;
       _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
       final String _tmpImageUrl;
       if (_cursor.isNull(_cursorIndexOfImageUrl)) {
         _tmpImageUrl = null;
       } else {
         _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
       }
       final String _tmpSourceUrl;
       if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
         _tmpSourceUrl = null;
       } else {
         _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
       }
       final int _tmpStatus;
       _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
       final long _tmpPlayed;
       _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
       final String _tmpAuthor;
       if (_cursor.isNull(_cursorIndexOfAuthor)) {
         _tmpAuthor = null;
       } else {
         _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
       }
       final String _tmpDescription;
       if (_cursor.isNull(_cursorIndexOfDescription)) {
         _tmpDescription = null;
       } else {
         _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
       }
       final long _tmpPublished;
       _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
       final long _tmpDuration;
       _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
       final int _tmpFileSize;
       _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
       final String _tmpParentFeedUrl;
       if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
         _tmpParentFeedUrl = null;
       } else {
         _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
       }
       final String _tmpParentSlug;
       if (_cursor.isNull(_cursorIndexOfParentSlug)) {
         _tmpParentSlug = null;
       } else {
         _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
       }
       final String _tmpMediaType;
       if (_cursor.isNull(_cursorIndexOfMediaType)) {
         _tmpMediaType = null;
       } else {
         _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
       }
       final String _tmpPlayedItemID;
       if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
         _tmpPlayedItemID = null;
       } else {
         _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
       }
       _result = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
     } else {
       // An empty result is reported as null, so callers must check before using the item.
       _result = null;
     }
     return _result;
   } finally {
     _cursor.close();
     // Released here because this blocking call owns the statement for its whole life, unlike the
     // Rx methods that reuse theirs.
     _statement.release();
   }
 }

 /**
  * One-shot Single of all status-1 rows; the SQL has no ORDER BY, so the list order is left to
  * SQLite, and the list is empty when none exist.
  */
 @Override
 public Single observeStatus1() {
   // The status filter is literal in the SQL, so acquire needs zero arguments.
   final String _sql = "Select * FROM Played WHERE status=1";
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
   return RxRoom.createSingle(new Callable() {
     @Override
     public List call() {
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // Always a list, possibly empty, so the Single succeeds unless reading the database
         // throws.
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // Same finalization-based release as the other Rx methods: each subscription reuses the
     // statement.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Live list of rows whose parentFeedUrl equals url, re-emitted on every change to the Played
  * table. A null url binds NULL and therefore matches no row in any emission.
  */
 @Override
 public Flowable observeLiveByParentFeedUrl(String url) {
   // parentFeedUrl appears both in this SQL and in the column lookup below; both strings match the
   // column by name, so renaming the column means changing both.
   final String _sql = "Select * FROM Played WHERE parentFeedUrl = ?";
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
   if (url == null) {
     _statement.bindNull(1);
   } else {
     _statement.bindString(1, url);
   }
   // Watching the whole Played table means an edit to any row, not only those under this feed,
   // re-runs the query.
   return RxRoom.createFlowable(database, false, new String[]{"Played"}, new Callable() {
     @Override
     public List call() {
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // Each emission is a new list, so a subscriber that keeps a previous list sees it
         // unchanged after later writes.
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // Released only on finalization, as in the other Flowable methods.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Live list of rows whose parentSlug equals slug, re-run and re-emitted whenever the Played table
  * changes; a null slug binds NULL and matches no row.
  */
 @Override
 public Flowable observeLiveByParentSlug(String slug) {
   // Same shape as observeLiveByParentFeedUrl, filtering on the parentSlug column instead.
   final String _sql = "Select * FROM Played WHERE parentSlug = ?";
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
   if (slug == null) {
     _statement.bindNull(1);
   } else {
     _statement.bindString(1, slug);
   }
   return RxRoom.createFlowable(database, false, new String[]{"Played"}, new Callable() {
     @Override
     public List call() {
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // Returned as the next emission; RxRoom calls this again on the next table change.
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // The bound slug stays in the statement until this finalizer releases it.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Live form of observeStatus0ByPlayedDesc with the same SQL. RxRoom re-runs it whenever Played
  * changes, so apart from ties on played the first element of each list is the row
  * getFirstPlayedItem would return at that moment.
  */
 @Override
 public Flowable observeLiveStatus0ByPlayedDesc() {
   final String _sql = "Select * FROM Played WHERE status=0 ORDER BY played DESC";
   // No parameters to bind, so the statement is ready as acquired and every re-run executes
   // identical SQL.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
   return RxRoom.createFlowable(database, false, new String[]{"Played"}, new Callable() {
     @Override
     public List call() {
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // Every status-0 row is included, largest played first, on each emission.
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // The statement is released on finalization, since every re-run of call() reuses it.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Live list of all status-1 rows, re-emitted on each Played table change, in the order SQLite
  * returns them since the SQL has no ORDER BY.
  */
 @Override
 public Flowable observeLiveStatus1() {
   // Same SQL as observeStatus1; the difference is that this one keeps emitting as the table
   // changes.
   final String _sql = "Select * FROM Played WHERE status=1";
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
   return RxRoom.createFlowable(database, false, new String[]{"Played"}, new Callable() {
     @Override
     public List call() {
       final Cursor _cursor = DBUtil.query(database, _statement, false, null);
       try {
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentposition");
         final int _cursorIndexOfPlaybackDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playbackduration");
         final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceurl");
         final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         final int _cursorIndexOfPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "played");
         final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
         final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
         final int _cursorIndexOfParentFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
         final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
         final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
         final int _cursorIndexOfPlayedItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "playeditem_id");
         final List _result = new ArrayList<Played>(_cursor.getCount());
         while (_cursor.moveToNext()) {
           final Played _item;
           final String _tmpTitle;
           if (_cursor.isNull(_cursorIndexOfTitle)) {
             _tmpTitle = null;
           } else {
             _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
           }
           final int _tmpCurrentPosition;
           _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
           final int _tmpPlaybackDuration;
           _tmpPlaybackDuration = _cursor.getInt(_cursorIndexOfPlaybackDuration);
           final String _tmpImageUrl;
           if (_cursor.isNull(_cursorIndexOfImageUrl)) {
             _tmpImageUrl = null;
           } else {
             _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
           }
           final String _tmpSourceUrl;
           if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
             _tmpSourceUrl = null;
           } else {
             _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
           }
           final int _tmpStatus;
           _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
           final long _tmpPlayed;
           _tmpPlayed = _cursor.getLong(_cursorIndexOfPlayed);
           final String _tmpAuthor;
           if (_cursor.isNull(_cursorIndexOfAuthor)) {
             _tmpAuthor = null;
           } else {
             _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
           }
           final String _tmpDescription;
           if (_cursor.isNull(_cursorIndexOfDescription)) {
             _tmpDescription = null;
           } else {
             _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
           }
           final long _tmpPublished;
           _tmpPublished = _cursor.getLong(_cursorIndexOfPublished);
           final long _tmpDuration;
           _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
           final int _tmpFileSize;
           _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
           final String _tmpParentFeedUrl;
           if (_cursor.isNull(_cursorIndexOfParentFeedUrl)) {
             _tmpParentFeedUrl = null;
           } else {
             _tmpParentFeedUrl = _cursor.getString(_cursorIndexOfParentFeedUrl);
           }
           final String _tmpParentSlug;
           if (_cursor.isNull(_cursorIndexOfParentSlug)) {
             _tmpParentSlug = null;
           } else {
             _tmpParentSlug = _cursor.getString(_cursorIndexOfParentSlug);
           }
           final String _tmpMediaType;
           if (_cursor.isNull(_cursorIndexOfMediaType)) {
             _tmpMediaType = null;
           } else {
             _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
           }
           final String _tmpPlayedItemID;
           if (_cursor.isNull(_cursorIndexOfPlayedItemID)) {
             _tmpPlayedItemID = null;
           } else {
             _tmpPlayedItemID = _cursor.getString(_cursorIndexOfPlayedItemID);
           }
           _item = new Played(_tmpTitle,_tmpCurrentPosition,_tmpPlaybackDuration,_tmpImageUrl,_tmpSourceUrl,_tmpStatus,_tmpPlayed,_tmpAuthor,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpParentFeedUrl,_tmpParentSlug,_tmpMediaType,_tmpPlayedItemID);
           _result.add(_item);
         }
         // An empty list is emitted too when no row has status 1.
         return _result;
       } finally {
         _cursor.close();
       }
     }

     // Released on finalization, like the statement in every other Rx method here.
     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 /**
  * Returns the shared immutable empty list from Collections, so adding to it throws
  * UnsupportedOperationException; it reads no database state.
  */
 public static List emptyList() {
   return Collections.emptyList();
 }
}
