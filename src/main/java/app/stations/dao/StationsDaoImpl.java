/*
 * Runs the station queries by hand against Room: two adapters built in the constructor hold the
 * write SQL, and every read passes a RoomSQLiteQuery to read(), which maps cursor rows to
 * StoredStation. The writes and findByGuid run on the calling thread, which must not be the main
 * thread; getAll returns a Flowable that Room runs again whenever the stations table changes.
 */
package app.stations.dao;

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

import app.model.StoredStation;
import io.reactivex.Flowable;

/**
 * Implements StationsDao over the `stations` table of favourite stations, keyed by guid.
 */
public final class StationsDaoImpl implements StationsDao {
 private final RoomDatabase database;

 private final EntityInsertionAdapter<StoredStation> insertAdapter;

 private final EntityDeletionOrUpdateAdapter<StoredStation> deleteAdapter;

 public StationsDaoImpl(RoomDatabase database) {
   this.database = database;
   this.insertAdapter = new EntityInsertionAdapter<StoredStation>(database) {
     @Override
     public String createQuery() {
       // OR REPLACE: inserting a station whose key already exists overwrites that row instead of
       // failing.
       return "INSERT OR REPLACE INTO `stations` (`title`,`guid`,`image`) VALUES (?,?,?)";
     }

     @Override
     public void bind(SupportSQLiteStatement statement, StoredStation entity) {
       // Indexes 1 to 3 follow the column order in the INSERT; title and guid are bound unchecked,
       // and only image may be NULL.
       statement.bindString(1, entity.getTitle());
       statement.bindString(2, entity.getGuid());
       if (entity.getImage() == null) {
         statement.bindNull(3);
       } else {
         statement.bindString(3, entity.getImage());
       }
     }
   };
   this.deleteAdapter = new EntityDeletionOrUpdateAdapter<StoredStation>(database) {
     @Override
     public String createQuery() {
       // Matches on guid alone, so the title and image of the passed station play no part.
       return "DELETE FROM `stations` WHERE `guid` = ?";
     }

     @Override
     public void bind(SupportSQLiteStatement statement, StoredStation entity) {
       statement.bindString(1, entity.getGuid());
     }
   };
 }

 @Override
 public Flowable<List<StoredStation>> getAll() {
   // One statement serves every re-query of this Flowable; finalize hands it back to Room's pool
   // once the Callable is garbage collected.
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stations", 0);
   return RxRoom.createFlowable(database, false, new String[]{"stations"}, new Callable<List<StoredStation>>() {
     @Override
     public List<StoredStation> call() {
       return read(_statement);
     }

     @Override
     protected void finalize() {
       _statement.release();
     }
   });
 }

 @Override
 public List<StoredStation> findByGuid(String guid) {
   final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM stations WHERE guid = ?", 1);
   _statement.bindString(1, guid);
   // Throws when called on the main thread unless the database was built to allow main-thread
   // queries.
   database.assertNotMainThread();
   try {
     return read(_statement);
   } finally {
     _statement.release();
   }
 }

 @Override
 public void insert(StoredStation station) {
   database.assertNotMainThread();
   // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
   // insert back.
   database.beginTransaction();
   try {
     insertAdapter.insert(station);
     database.setTransactionSuccessful();
   } finally {
     database.endTransaction();
   }
 }

 @Override
 public int delete(StoredStation station) {
   database.assertNotMainThread();
   database.beginTransaction();
   try {
     // Number of rows deleted; 0 when no stored station has that guid.
     final int _result = deleteAdapter.handle(station);
     database.setTransactionSuccessful();
     return _result;
   } finally {
     database.endTransaction();
   }
 }

 private List<StoredStation> read(RoomSQLiteQuery _statement) {
   final Cursor _cursor = DBUtil.query(database, _statement, false, null);
   try {
     // Columns are found by name, so the order of SELECT * does not matter; a missing column
     // throws.
     final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
     final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
     final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
     final List<StoredStation> _result = new ArrayList<StoredStation>(_cursor.getCount());
     while (_cursor.moveToNext()) {
       // image is the only nullable column, so it alone gets the isNull check.
       final String _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
       _result.add(new StoredStation(_cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfGuid), _tmpImage));
     }
     return _result;
   } finally {
     _cursor.close();
   }
 }
}
