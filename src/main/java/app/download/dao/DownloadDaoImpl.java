/*
 * Maps Download objects to rows of the downloads table and back through Room, for a Room database
 * supplied to the constructor. Writes go through adapters that the constructor builds once and
 * that bind a Download's fields to numbered placeholders. Every read acquires a pooled
 * RoomSQLiteQuery, looks up each column by name and rebuilds a Download from each row. Results
 * come back in several forms: blocking calls, an RxJava Single, Flowable or Maybe, and a Kotlin
 * suspend call driven by a Continuation. The two transaction methods run the interface's default
 * bodies between beginTransaction and endTransaction.
 */
package app.download.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.model.Download;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements DownloadsDao against a single RoomDatabase. Every statement and transaction goes
 * through __db, so all calls on one instance share that database's connection pool and
 * invalidation tracking. Rows are identified by networklocation for deletes and updates, while
 * inserts replace on any key conflict.
 */
public final class DownloadDaoImpl implements DownloadsDao {
	/**
	 * Database every adapter, query and transaction in this class runs against. The constructor
	 * sets it once.
	 */
	private final RoomDatabase __db;

	/**
	 * Writes a whole Download as a new row. Because the SQL is INSERT OR REPLACE, a row that
	 * clashes on a unique or primary key is deleted and the new one is inserted in its place, so
	 * no error is raised.
	 */
	private final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

	/**
	 * Deletes by networklocation alone. Only that one field of the passed Download is bound, so
	 * the other fields make no difference to which row goes.
	 */
	private final EntityDeletionOrUpdateAdapter<Download> __deletionAdapterOfDownload;

	/**
	 * Rewrites all sixteen columns of the row whose networklocation equals the Download's own
	 * networklocation.
	 */
	private final EntityDeletionOrUpdateAdapter<Download> __updateAdapterOfDownload;

	/**
	 * Reusable compiled DELETE keyed on networklocation. SharedSQLiteStatement lets Room hand the
	 * same compiled statement to successive callers instead of compiling it again each time.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteByNetworkLocation;

	/**
	 * Builds every write adapter up front so the DAO methods only have to bind values and execute.
	 * Each anonymous subclass supplies its SQL through createQuery() and, for the entity adapters,
	 * its binding through bind().
	 */
	public DownloadDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
			@Override
			public String createQuery() {
				// Column order in this list fixes the placeholder numbers used in bind():
				// filelocation is 1 and media_type is 16. Adding or reordering a column means
				// changing both places together, or values land in the wrong columns.
				return "INSERT OR REPLACE INTO `downloads` (`filelocation`,`created`,`id`,`description`,`published`,`duration`,`fileSize`,`title`,`collection`,`artist`,`networklocation`,`imageurl`,`status`,`parentFeedUrl`,`parentSlug`,`media_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			// Copies one Download into placeholders 1 to 16 in the same order as the column list.
			// Android's SQLite bindString does not accept null, so each String field is checked
			// first and bound as SQL NULL when it is missing.
			@Override
			public void bind(SupportSQLiteStatement statement, Download value) {
				if (value.getFileLocation() == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, value.getFileLocation());
				}
				// The long and int fields are primitives, so they are bound directly and can never
				// be stored as NULL by this adapter.
				statement.bindLong(2, value.getCreated());
				statement.bindLong(3, value.getId());
				if (value.getDescription() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.getDescription());
				}
				statement.bindLong(5, value.getPublished());
				statement.bindLong(6, value.getDuration());
				statement.bindLong(7, value.getFileSize());
				if (value.getTitle() == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.getTitle());
				}
				if (value.getCollection() == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.getCollection());
				}
				if (value.getArtist() == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.getArtist());
				}
				if (value.getNetworkLocation() == null) {
					statement.bindNull(11);
				} else {
					statement.bindString(11, value.getNetworkLocation());
				}
				if (value.getImageUrl() == null) {
					statement.bindNull(12);
				} else {
					statement.bindString(12, value.getImageUrl());
				}
				// status is written as a number. The read queries below filter on its values 1, 2
				// and 4.
				statement.bindLong(13, value.getStatus());
				if (value.getParentFeed() == null) {
					statement.bindNull(14);
				} else {
					statement.bindString(14, value.getParentFeed());
				}
				if (value.getParentSlug() == null) {
					statement.bindNull(15);
				} else {
					statement.bindString(15, value.getParentSlug());
				}
				if (value.getMediaType() == null) {
					statement.bindNull(16);
				} else {
					statement.bindString(16, value.getMediaType());
				}
			}
		};
		this.__deletionAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
			@Override
			public String createQuery() {
				// When networklocation is null, the bound NULL makes the comparison NULL = NULL,
				// which SQL does not treat as true. The delete then matches no row and handle()
				// reports 0.
				return "DELETE FROM `downloads` WHERE `networklocation` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, Download value) {
				// Only placeholder 1 exists in this statement, so only the key field is bound.
				if (value.getNetworkLocation() == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, value.getNetworkLocation());
				}
			}
		};
		this.__updateAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
			@Override
			public String createQuery() {
				// Has seventeen placeholders: 1 to 16 set the columns in the same order as the
				// insert, and 17 selects the row. OR REPLACE means a new value that clashes with a
				// unique key on another row removes that other row instead of failing.
				return "UPDATE OR REPLACE `downloads` SET `filelocation` = ?,`created` = ?,`id` = ?,`description` = ?,`published` = ?,`duration` = ?,`fileSize` = ?,`title` = ?,`collection` = ?,`artist` = ?,`networklocation` = ?,`imageurl` = ?,`status` = ?,`parentFeedUrl` = ?,`parentSlug` = ?,`media_type` = ? WHERE `networklocation` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, Download value) {
				// Binding for 1 to 16 mirrors the insertion adapter exactly. Any change to one
				// adapter's order has to be copied to the other.
				if (value.getFileLocation() == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, value.getFileLocation());
				}
				statement.bindLong(2, value.getCreated());
				statement.bindLong(3, value.getId());
				if (value.getDescription() == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.getDescription());
				}
				statement.bindLong(5, value.getPublished());
				statement.bindLong(6, value.getDuration());
				statement.bindLong(7, value.getFileSize());
				if (value.getTitle() == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.getTitle());
				}
				if (value.getCollection() == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.getCollection());
				}
				if (value.getArtist() == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.getArtist());
				}
				if (value.getNetworkLocation() == null) {
					statement.bindNull(11);
				} else {
					statement.bindString(11, value.getNetworkLocation());
				}
				if (value.getImageUrl() == null) {
					statement.bindNull(12);
				} else {
					statement.bindString(12, value.getImageUrl());
				}
				statement.bindLong(13, value.getStatus());
				if (value.getParentFeed() == null) {
					statement.bindNull(14);
				} else {
					statement.bindString(14, value.getParentFeed());
				}
				if (value.getParentSlug() == null) {
					statement.bindNull(15);
				} else {
					statement.bindString(15, value.getParentSlug());
				}
				if (value.getMediaType() == null) {
					statement.bindNull(16);
				} else {
					statement.bindString(16, value.getMediaType());
				}
				// key for the WHERE clause
				if (value.getNetworkLocation() == null) {
					// Binds the same networklocation as placeholder 11, so the SET leaves the key
					// column unchanged. A null key matches no row, giving a result of 0.
					statement.bindNull(17);
				} else {
					statement.bindString(17, value.getNetworkLocation());
				}
			}
		};
		this.__preparedStmtOfDeleteByNetworkLocation = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Uses the same single-placeholder shape as the deletion adapter. The value is
				// bound when the statement is acquired, not here.
				return "DELETE FROM downloads WHERE networklocation = ?";
			}
		};
	}

	/**
	 * Blocking insert or replace of one Download. assertNotMainThread throws when called on the
	 * main thread unless the database allows main-thread queries. setTransactionSuccessful comes
	 * after the insert, so an exception skips it, and endTransaction in the finally block then
	 * rolls the write back.
	 */
	@Override
	public void insertDownload(final Download obj) {
		__db.assertNotMainThread();
		__db.beginTransaction();
		try {
			// Binds obj through the insertion adapter and executes it inside the open transaction.
			__insertionAdapterOfDownload.insert(obj);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Blocking delete keyed on obj's networklocation. It returns the number of rows removed: 0
	 * when nothing matched, for example for a null key. The result is captured before the
	 * transaction is marked successful, and endTransaction in finally commits the delete or rolls
	 * it back.
	 */
	@Override
	public int deleteDownload(final Download obj) {
		__db.assertNotMainThread();
		__db.beginTransaction();
		try {
			// handle() binds obj and returns the count of rows the DELETE affected.
			int _result = __deletionAdapterOfDownload.handle(obj);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Blocking update keyed on networklocation. It returns the number of rows changed, 0 when no
	 * row has that key. It uses the same transaction pattern as deleteDownload, so a failure rolls
	 * the update back.
	 */
	@Override
	public int updateDownload(final Download obj) {
		__db.assertNotMainThread();
		__db.beginTransaction();
		try {
			int _result = __updateAdapterOfDownload.handle(obj);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns a Single that runs the query once for each subscription and emits all rows, newest
	 * created first. An empty table gives an empty list, not an error. The statement is not
	 * released after a run, because a second subscription reuses it; it goes back to the pool only
	 * when the callable is finalized.
	 */
	@Override
	public Single getAllOnce() {
		// Takes a query object from Room's pool, sized for zero arguments because the SQL has no
		// placeholders.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads ORDER BY created DESC", 0);
		return RxRoom.createSingle(new Callable<List<Download>>() {
			@Override
			public List<Download> call() {
				// Runs the query with no cancellation signal. The false argument asks DBUtil not
				// to copy the cursor into memory before returning it.
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					// Column indexes are looked up by name once per run, so the order of columns
					// that SELECT * returns does not matter. A missing column makes
					// getColumnIndexOrThrow throw, which reaches the subscriber as an error.
					final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
					// Uses the cursor's row count as the initial capacity, so the list is sized
					// once for the whole result.
					final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final Download _item;
						final String _tmpFileLocation;
						// Each text column is tested with isNull first, so a NULL in the table
						// becomes a null field in the Download instead of whatever getString would
						// return.
						if (_cursor.isNull(_cursorIndexOfFileLocation)) {
							_tmpFileLocation = null;
						} else {
							_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
						}
						final long _tmpCreated;
						_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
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
						final String _tmpTitle;
						if (_cursor.isNull(_cursorIndexOfTitle)) {
							_tmpTitle = null;
						} else {
							_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
						}
						final String _tmpCollection;
						if (_cursor.isNull(_cursorIndexOfCollection)) {
							_tmpCollection = null;
						} else {
							_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
						}
						final String _tmpArtist;
						if (_cursor.isNull(_cursorIndexOfArtist)) {
							_tmpArtist = null;
						} else {
							_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
						}
						final String _tmpNetworkLocation;
						if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
							_tmpNetworkLocation = null;
						} else {
							_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
						}
						final String _tmpImageUrl;
						if (_cursor.isNull(_cursorIndexOfImageUrl)) {
							_tmpImageUrl = null;
						} else {
							_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
						}
						final int _tmpStatus;
						_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
						final String _tmpParentFeed;
						if (_cursor.isNull(_cursorIndexOfParentFeed)) {
							_tmpParentFeed = null;
						} else {
							_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
						// Arguments must follow the Download constructor's parameter order. Two
						// adjacent Strings in the wrong order would still compile and silently
						// swap values.
						_item = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
						_result.add(_item);
					}
					return _result;
				} finally {
					// Closes the cursor on every path, including exceptions, so each subscription
					// frees its cursor even when mapping fails.
					_cursor.close();
				}
			}

			// Returns the pooled query only when this callable is garbage-collected, since the
			// Single may run it any number of times before then.
			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	/**
	 * Returns a Flowable that runs the query on subscription and again whenever Room's
	 * invalidation tracker sees a change to the Downloads table. Each run emits a freshly built
	 * list, newest created first, so a subscriber sees every committed insert, update or delete
	 * that touches that table.
	 */
	@Override
	public Flowable getAll() {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads ORDER BY created DESC", 0);
		// The table-name array is what the invalidation tracker watches. The false argument means
		// the query is not run inside a transaction.
		return RxRoom.createFlowable(__db, false, new String[] {"Downloads"}, new Callable<List<Download>>() {
			@Override
			public List<Download> call() {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
					// Each emission builds new Download objects. Earlier emitted lists are not
					// changed when the table changes.
					final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final Download _item;
						final String _tmpFileLocation;
						if (_cursor.isNull(_cursorIndexOfFileLocation)) {
							_tmpFileLocation = null;
						} else {
							_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
						}
						final long _tmpCreated;
						_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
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
						final String _tmpTitle;
						if (_cursor.isNull(_cursorIndexOfTitle)) {
							_tmpTitle = null;
						} else {
							_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
						}
						final String _tmpCollection;
						if (_cursor.isNull(_cursorIndexOfCollection)) {
							_tmpCollection = null;
						} else {
							_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
						}
						final String _tmpArtist;
						if (_cursor.isNull(_cursorIndexOfArtist)) {
							_tmpArtist = null;
						} else {
							_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
						}
						final String _tmpNetworkLocation;
						if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
							_tmpNetworkLocation = null;
						} else {
							_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
						}
						final String _tmpImageUrl;
						if (_cursor.isNull(_cursorIndexOfImageUrl)) {
							_tmpImageUrl = null;
						} else {
							_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
						}
						final int _tmpStatus;
						_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
						final String _tmpParentFeed;
						if (_cursor.isNull(_cursorIndexOfParentFeed)) {
							_tmpParentFeed = null;
						} else {
							_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
						_item = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
						_result.add(_item);
					}
					return _result;
				} finally {
					// The cursor is closed after every rerun, but the statement stays alive for
					// the next invalidation and is released only in finalize().
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				_statement.release();
			}
		});
	}

	/**
	 * Blocking read of every row whose status is 1. Without an ORDER BY, the list order is
	 * whatever SQLite returns. It runs once, so the statement goes back to the pool in the finally
	 * block right after the cursor closes.
	 */
	@Override
	public List<Download> getPendingDownloads() {
		// Filters on status 1 inside the SQL itself, so no placeholders are bound.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads where status=1", 0);
		__db.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
			final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
			final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
			final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
			final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
			final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
			final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
			final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
			final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
			final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
			final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
			// Walks every matching row. No matches leaves the loop unentered and returns an empty
			// list.
			while (_cursor.moveToNext()) {
				final Download _item;
				final String _tmpFileLocation;
				if (_cursor.isNull(_cursorIndexOfFileLocation)) {
					_tmpFileLocation = null;
				} else {
					_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
				}
				final long _tmpCreated;
				_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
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
				final String _tmpTitle;
				if (_cursor.isNull(_cursorIndexOfTitle)) {
					_tmpTitle = null;
				} else {
					_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				}
				final String _tmpCollection;
				if (_cursor.isNull(_cursorIndexOfCollection)) {
					_tmpCollection = null;
				} else {
					_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
				}
				final String _tmpArtist;
				if (_cursor.isNull(_cursorIndexOfArtist)) {
					_tmpArtist = null;
				} else {
					_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
				}
				final String _tmpNetworkLocation;
				if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
					_tmpNetworkLocation = null;
				} else {
					_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
				}
				final String _tmpImageUrl;
				if (_cursor.isNull(_cursorIndexOfImageUrl)) {
					_tmpImageUrl = null;
				} else {
					_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
				}
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				final String _tmpParentFeed;
				if (_cursor.isNull(_cursorIndexOfParentFeed)) {
					_tmpParentFeed = null;
				} else {
					_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
				_item = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
				_result.add(_item);
			}
			return _result;
		} finally {
			// Closing the cursor before releasing the statement returns both resources even when
			// mapping throws.
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Compiled form of a Kotlin suspend function: the Continuation carries the caller's coroutine,
	 * and the return value is either the list or a suspension marker. CoroutinesRoom.execute runs
	 * the callable outside the caller's thread and resumes the coroutine with rows whose status is
	 * 4 or 2, newest created first.
	 */
	@Override
	public Object getFinishedDownloads(final Continuation<? super List<Download>> arg0) {
		// The OR in the SQL matches either status value. A row with any other status, 1 included,
		// is left out.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads where status=4 or status=2 ORDER BY created DESC", 0);
		// Created so CoroutinesRoom.execute has a signal it can cancel when the coroutine is
		// cancelled.
		final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
		// The false argument runs the callable outside a transaction. arg0 at the end is the
		// continuation that receives the list.
		return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Download>>() {
			@Override
			public List<Download> call() {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
					final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final Download _item;
						final String _tmpFileLocation;
						if (_cursor.isNull(_cursorIndexOfFileLocation)) {
							_tmpFileLocation = null;
						} else {
							_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
						}
						final long _tmpCreated;
						_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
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
						final String _tmpTitle;
						if (_cursor.isNull(_cursorIndexOfTitle)) {
							_tmpTitle = null;
						} else {
							_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
						}
						final String _tmpCollection;
						if (_cursor.isNull(_cursorIndexOfCollection)) {
							_tmpCollection = null;
						} else {
							_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
						}
						final String _tmpArtist;
						if (_cursor.isNull(_cursorIndexOfArtist)) {
							_tmpArtist = null;
						} else {
							_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
						}
						final String _tmpNetworkLocation;
						if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
							_tmpNetworkLocation = null;
						} else {
							_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
						}
						final String _tmpImageUrl;
						if (_cursor.isNull(_cursorIndexOfImageUrl)) {
							_tmpImageUrl = null;
						} else {
							_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
						}
						final int _tmpStatus;
						_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
						final String _tmpParentFeed;
						if (_cursor.isNull(_cursorIndexOfParentFeed)) {
							_tmpParentFeed = null;
						} else {
							_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
						_item = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
					// The call runs once for each suspend invocation, so the statement is released
					// here instead of in a finalize hook.
					_statement.release();
				}
			}
		}, arg0);
	}

	/**
	 * Returns a Single for the first row whose networklocation equals the argument and whose
	 * status is 1. Binding happens right away, when the method is called, not at subscription. A
	 * null argument binds NULL, and since networklocation = NULL is never true, that Single always
	 * fails with EmptyResultSetException.
	 */
	@Override
	public Single getRequiredByNetworkLocation(final String networklocation) {
		// Acquired with room for one argument, matching the single placeholder in the SQL.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads WHERE networklocation = ? AND status = 1", 1);
		if (networklocation == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, networklocation);
		}
		return RxRoom.createSingle(new Callable<Download>() {
			@Override
			public Download call() {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
					final Download _result;
					// Only the first row is read. If several rows share the networklocation with
					// status 1, the rest are ignored, and which one comes first is left to SQLite
					// because there is no ORDER BY.
					if (_cursor.moveToFirst()) {
						final String _tmpFileLocation;
						if (_cursor.isNull(_cursorIndexOfFileLocation)) {
							_tmpFileLocation = null;
						} else {
							_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
						}
						final long _tmpCreated;
						_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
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
						final String _tmpTitle;
						if (_cursor.isNull(_cursorIndexOfTitle)) {
							_tmpTitle = null;
						} else {
							_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
						}
						final String _tmpCollection;
						if (_cursor.isNull(_cursorIndexOfCollection)) {
							_tmpCollection = null;
						} else {
							_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
						}
						final String _tmpArtist;
						if (_cursor.isNull(_cursorIndexOfArtist)) {
							_tmpArtist = null;
						} else {
							_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
						}
						final String _tmpNetworkLocation;
						if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
							_tmpNetworkLocation = null;
						} else {
							_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
						}
						final String _tmpImageUrl;
						if (_cursor.isNull(_cursorIndexOfImageUrl)) {
							_tmpImageUrl = null;
						} else {
							_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
						}
						final int _tmpStatus;
						_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
						final String _tmpParentFeed;
						if (_cursor.isNull(_cursorIndexOfParentFeed)) {
							_tmpParentFeed = null;
						} else {
							_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
						_result = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
					} else {
						// A null result marks that no row matched and leads to the exception
						// below.
						_result = null;
					}
					// No matching row throws EmptyResultSetException rather than returning null, with the
					// query text from getSql() in the message.
					if(_result == null) {
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// Released on finalization for the same reason as in getAllOnce: the Single can be
				// subscribed more than once.
				_statement.release();
			}
		});
	}

	/**
	 * Returns a Maybe for the first row whose networklocation or filelocation equals the argument.
	 * Maybe.fromCallable completes empty when the callable returns null, so no match gives an
	 * empty completion, not an error. The query runs on whatever thread subscribes, because
	 * fromCallable adds no scheduler.
	 */
	@Override
	public Maybe findByLocationSingle(final String networkOrLocalLocation) {
		// Acquired for two arguments: the same string is checked against both location columns.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads WHERE networklocation = ? OR filelocation =?", 2);
		if (networkOrLocalLocation == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, networkOrLocalLocation);
		}
		// Placeholder 2 gets the same value as placeholder 1, so, for example, a local file path
		// finds a row by filelocation even when its networklocation differs.
		if (networkOrLocalLocation == null) {
			_statement.bindNull(2);
		} else {
			_statement.bindString(2, networkOrLocalLocation);
		}
		return Maybe.fromCallable(new Callable<Download>() {
			@Override
			public Download call() {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
					final Download _result;
					// If one row matches by networklocation and another by filelocation, whichever
					// SQLite returns first wins. No ORDER BY settles it.
					if (_cursor.moveToFirst()) {
						final String _tmpFileLocation;
						if (_cursor.isNull(_cursorIndexOfFileLocation)) {
							_tmpFileLocation = null;
						} else {
							_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
						}
						final long _tmpCreated;
						_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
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
						final String _tmpTitle;
						if (_cursor.isNull(_cursorIndexOfTitle)) {
							_tmpTitle = null;
						} else {
							_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
						}
						final String _tmpCollection;
						if (_cursor.isNull(_cursorIndexOfCollection)) {
							_tmpCollection = null;
						} else {
							_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
						}
						final String _tmpArtist;
						if (_cursor.isNull(_cursorIndexOfArtist)) {
							_tmpArtist = null;
						} else {
							_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
						}
						final String _tmpNetworkLocation;
						if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
							_tmpNetworkLocation = null;
						} else {
							_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
						}
						final String _tmpImageUrl;
						if (_cursor.isNull(_cursorIndexOfImageUrl)) {
							_tmpImageUrl = null;
						} else {
							_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
						}
						final int _tmpStatus;
						_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
						final String _tmpParentFeed;
						if (_cursor.isNull(_cursorIndexOfParentFeed)) {
							_tmpParentFeed = null;
						} else {
							_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
						_result = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
					} else {
						_result = null;
					}
					// A null return here is what makes the Maybe complete empty.
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// Released on finalization because each subscription reruns the same bound
				// statement.
				_statement.release();
			}
		});
	}

	/**
	 * Wraps the interface's default runTransaction body, reached through the Kotlin DefaultImpls
	 * class, in a Room transaction. DAO calls made inside that body on the same thread share the
	 * transaction. An exception skips setTransactionSuccessful, so endTransaction rolls all of
	 * their writes back together.
	 */
	@Override
	public void runTransaction() {
		__db.beginTransaction();
		try {
			// runs the interface's default implementation inside the transaction
			DownloadsDao.DefaultImpls.runTransaction(this);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Runs the interface's default findByLocationInTransaction body inside a transaction and
	 * passes its Download back to the caller. The result is captured before the transaction is
	 * marked successful, so the transaction ends before the value is returned.
	 */
	@Override
	public Download findByLocationInTransaction(final String networkOrLocalLocation) {
		__db.beginTransaction();
		try {
			final Download _result = DownloadsDao.DefaultImpls.findByLocationInTransaction(this,
					networkOrLocalLocation);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Blocking lookup by network or file location. It returns the first matching row, or null when
	 * none matches. Both placeholders get the same argument, so a null argument binds NULL twice,
	 * matches nothing and returns null. The statement is released in finally because it runs only
	 * once.
	 */
	@Override
	public Download findByLocation(final String networkOrLocalLocation) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM Downloads WHERE networklocation = ? OR filelocation =?", 2);
		if (networkOrLocalLocation == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, networkOrLocalLocation);
		}
		if (networkOrLocalLocation == null) {
			_statement.bindNull(2);
		} else {
			_statement.bindString(2, networkOrLocalLocation);
		}
		// The check comes after binding but before any database access, so calling on the main
		// thread throws before a cursor is opened.
		__db.assertNotMainThread();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "filelocation");
			final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
			final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
			final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
			final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
			final int _cursorIndexOfCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "collection");
			final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
			final int _cursorIndexOfNetworkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "networklocation");
			final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final int _cursorIndexOfParentFeed = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFeedUrl");
			final int _cursorIndexOfParentSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "parentSlug");
			final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
			final Download _result;
			// moveToFirst returns false on an empty result, which leads to the null branch below.
			if (_cursor.moveToFirst()) {
				final String _tmpFileLocation;
				if (_cursor.isNull(_cursorIndexOfFileLocation)) {
					_tmpFileLocation = null;
				} else {
					_tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
				}
				final long _tmpCreated;
				_tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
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
				final String _tmpTitle;
				if (_cursor.isNull(_cursorIndexOfTitle)) {
					_tmpTitle = null;
				} else {
					_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				}
				final String _tmpCollection;
				if (_cursor.isNull(_cursorIndexOfCollection)) {
					_tmpCollection = null;
				} else {
					_tmpCollection = _cursor.getString(_cursorIndexOfCollection);
				}
				final String _tmpArtist;
				if (_cursor.isNull(_cursorIndexOfArtist)) {
					_tmpArtist = null;
				} else {
					_tmpArtist = _cursor.getString(_cursorIndexOfArtist);
				}
				final String _tmpNetworkLocation;
				if (_cursor.isNull(_cursorIndexOfNetworkLocation)) {
					_tmpNetworkLocation = null;
				} else {
					_tmpNetworkLocation = _cursor.getString(_cursorIndexOfNetworkLocation);
				}
				final String _tmpImageUrl;
				if (_cursor.isNull(_cursorIndexOfImageUrl)) {
					_tmpImageUrl = null;
				} else {
					_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
				}
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				final String _tmpParentFeed;
				if (_cursor.isNull(_cursorIndexOfParentFeed)) {
					_tmpParentFeed = null;
				} else {
					_tmpParentFeed = _cursor.getString(_cursorIndexOfParentFeed);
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
				_result = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Closing the cursor and then releasing the statement returns both to Room even if
			// reading a column throws.
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Returns an empty list: no type converters are needed, because every Download field is read
	 * and written as a plain long, int or String.
	 */
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
