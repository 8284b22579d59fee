/*
 * Stores podcast records in the feed_items table through Room and rebuilds them from it. Each
 * StoredPodcast is written as seven columns, and its item list is turned into one string by
 * PodcastFeedCache.INSTANCE and parsed back on read. The constructor builds the insert, update and
 * delete statements once, and every write method reuses them. Writes commit only when
 * setTransactionSuccessful runs before endTransaction. Reads share one row-to-object mapping,
 * which serves both the blocking loadAll and the RxJava sources observeAll, observeBySlug and
 * getAll.
 */
package app.feed2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.StoredPodcast;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements PodcastStore over one RoomDatabase. saveAll and deleteRecord pass this instance to
 * PodcastStore.DefaultImpls, and every other method talks to the database directly.
 */
public final class FeedItemDaoImpl implements PodcastStore {
    private final RoomDatabase database;
    /**
     * Statement that deletes every row of feed_items, compiled from the query below when first
     * acquired.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared DELETE filtered by slug. acquire() hands out a compiled statement that must be
     * released after each use, as deleteBySlug does in its finally block.
     */
    private final SharedSQLiteStatement deleteBySlugStatement;
    /**
     * Insertion adapter behind replaceAll. It binds all seven columns in the order of its INSERT
     * column list.
     */
    private final EntityInsertionAdapter insertStatement;
    /**
     * Update adapter behind saveOne. It binds the seven new values plus feed_url again as the row
     * key.
     */
    private final EntityDeletionOrUpdateAdapter updateStatement;

    public FeedItemDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertStatement = new EntityInsertionAdapter(database) {
            @Override // EntityInsertionAdapter
            public String createQuery() {
                // With OR REPLACE, when a new row breaks a uniqueness constraint, SQLite deletes
                // the stored row and writes the new one instead of failing. Inserting a podcast
                // that is already stored therefore overwrites it.
                return "INSERT OR REPLACE INTO `feed_items` (`feed_url`,`title`,`description`,`author`,`summary`,`items`,`slug`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement sqliteStatement, Object value) {
                // Room passes entities as Object. The cast sends them to the typed overload below,
                // and any other type throws ClassCastException.
                bind(sqliteStatement, (StoredPodcast) value);
            }

            // Placeholders 1 to 7 follow the column list in createQuery. Each missing string is
            // bound with bindNull, so it is stored as SQL NULL.
            public void bind(SupportSQLiteStatement sqliteStatement, StoredPodcast value) {
                if (value.getFeedUrl() == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindString(1, value.getFeedUrl());
                }
                if (value.getTitle() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindString(3, value.getDescription());
                }
                if (value.getAuthor() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindString(4, value.getAuthor());
                }
                if (value.getSummary() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindString(5, value.getSummary());
                }
                // The item list has no column type of its own, so PodcastFeedCache flattens it
                // into one string. A null result is stored as NULL, and loadFeedItems turns the
                // string back into a list on every read path below.
                String _tmp = PodcastFeedCache.INSTANCE.cacheFeedItems(value.getItems());
                if (_tmp == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindString(6, _tmp);
                }
                if (value.getSlug() == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    sqliteStatement.bindString(7, value.getSlug());
                }
            }
        };
        this.updateStatement = new EntityDeletionOrUpdateAdapter(database) {
            @Override // EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Rewrites all seven columns of the row whose feed_url equals the eighth
                // placeholder. If the new values clash with another row's unique key, OR REPLACE
                // removes that other row instead of aborting.
                return "UPDATE OR REPLACE `feed_items` SET `feed_url` = ?,`title` = ?,`description` = ?,`author` = ?,`summary` = ?,`items` = ?,`slug` = ? WHERE `feed_url` = ?";
            }

            @Override // EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement sqliteStatement, Object value) {
                bind(sqliteStatement, (StoredPodcast) value);
            }

            // Binds the same seven values as the insert adapter. Both must stay in step with the
            // column order of their own query and with each other.
            public void bind(SupportSQLiteStatement sqliteStatement, StoredPodcast value) {
                if (value.getFeedUrl() == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindString(1, value.getFeedUrl());
                }
                if (value.getTitle() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindString(3, value.getDescription());
                }
                if (value.getAuthor() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindString(4, value.getAuthor());
                }
                if (value.getSummary() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindString(5, value.getSummary());
                }
                String _tmp = PodcastFeedCache.INSTANCE.cacheFeedItems(value.getItems());
                if (_tmp == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindString(6, _tmp);
                }
                if (value.getSlug() == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    sqliteStatement.bindString(7, value.getSlug());
                }
                // Key for the WHERE clause
                if (value.getFeedUrl() == null) {
                    // The same feed_url is bound as the new value and as the key, so an update can
                    // never move a row to another feed_url. A null feed_url gives WHERE feed_url =
                    // NULL, which matches no row, so nothing is updated.
                    sqliteStatement.bindNull(8);
                } else {
                    sqliteStatement.bindString(8, value.getFeedUrl());
                }
            }
        };
        // Parameterised delete by slug, compiled once and shared across calls to deleteBySlug.
        this.deleteBySlugStatement = new SharedSQLiteStatement(database) {
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM feed_items WHERE slug=?";
            }
        };
        // Unconditional delete that clears every row of feed_items.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM feed_items";
            }
        };
    }

    /**
     * Returns the shared immutable empty list, so callers cannot add to it. It does not touch the
     * database.
     */
    public static List<StoredPodcast> emptyFeedItems() {
        return Collections.emptyList();
    }

    @Override // app.feed2.PodcastStore
    public List<StoredPodcast> loadAll() {
        String _sql = "Select * FROM feed_items";
        // The query has no bind arguments. The pooled query object goes back to Room in the
        // finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Fails fast when called on the main thread, because the query below runs synchronously on
        // the caller's thread.
        this.database.assertNotMainThread();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here, so a schema change fails early instead of reading the wrong field.
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            // Presized to the row count. An empty table gives an empty list, never null.
            List<StoredPodcast> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpFeedUrl = _cursor.isNull(_cursorIndexOfFeedUrl) ? null : _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                String _tmpAuthor = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                String _tmpSummary = _cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary);
                String _value = _cursor.isNull(_cursorIndexOfItems) ? null : _cursor.getString(_cursorIndexOfItems);
                // The items string goes through loadFeedItems even when the column is NULL. What a
                // missing list turns into is decided by PodcastFeedCache.
                List _tmpItems = PodcastFeedCache.INSTANCE.loadFeedItems(_value);
                String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                StoredPodcast _item = new StoredPodcast(_tmpFeedUrl, _tmpTitle, _tmpDescription, _tmpAuthor, _tmpSummary, _tmpItems, _tmpSlug);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally frees both, even when the
            // mapping throws partway through the rows.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // app.feed2.PodcastStore
    public void saveAll(List<StoredPodcast> podcasts) {
        this.database.beginTransaction();
        try {
            // The default saveAll runs inside one transaction, so its writes commit together. If
            // it throws, setTransactionSuccessful is skipped and endTransaction rolls everything
            // back.
            PodcastStore.DefaultImpls.saveAll(this, podcasts);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.feed2.PodcastStore
    public void deleteRecord(String slug) {
        this.database.beginTransaction();
        try {
            // Wraps the default deleteRecord in a transaction in the same way as saveAll. Either
            // all of its changes commit or none do.
            PodcastStore.DefaultImpls.deleteRecord(this, slug);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.feed2.PodcastStore
    public void deleteBySlug(String slug) {
        // Checked before the statement is acquired, so a main-thread call never holds the shared
        // statement.
        this.database.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.deleteBySlugStatement.acquire();
        // A null slug is bound as NULL. Because slug = NULL is never true in SQL, such a call
        // deletes no rows.
        if (slug == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, slug);
        }
        this.database.beginTransaction();
        try {
            // Removes every row with a matching slug, not just the first. The affected-row count
            // it returns is not used.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after the transaction ends, and always, so it returns
            // to the shared pool even if the delete throws.
            this.deleteBySlugStatement.release(_stmt);
        }
    }

    @Override // app.feed2.PodcastStore
    public Flowable observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed_items", 0);
        // Emits the whole table once and again each time Room reports a change to feed_items, the
        // only table named here. The false argument runs each query outside a transaction.
        return RxRoom.createFlowable(this.database, false, new String[]{"feed_items"}, new Callable<List<? extends StoredPodcast>>() {
            @Override // java.lang.Object
            protected void finalize() {
                // The query object is acquired once and reused by every re-run of call(), so it
                // cannot be released after one read. It is freed only when this callable is
                // finalized.
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<? extends StoredPodcast> call() {
                // Each re-run opens and closes its own cursor against the shared, already-bound
                // statement. The rows are mapped exactly as in loadAll.
                Cursor _cursor = DBUtil.query(FeedItemDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
                    int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
                    int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    List<StoredPodcast> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpFeedUrl = _cursor.isNull(_cursorIndexOfFeedUrl) ? null : _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        String _tmpAuthor = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                        String _tmpSummary = _cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary);
                        String _value = _cursor.isNull(_cursorIndexOfItems) ? null : _cursor.getString(_cursorIndexOfItems);
                        List _tmpItems = PodcastFeedCache.INSTANCE.loadFeedItems(_value);
                        String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                        StoredPodcast _item = new StoredPodcast(_tmpFeedUrl, _tmpTitle, _tmpDescription, _tmpAuthor, _tmpSummary, _tmpItems, _tmpSlug);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override // app.feed2.PodcastStore
    public void saveOne(StoredPodcast item) {
        // Asserted before the transaction opens, so a main-thread call fails without starting one.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE keyed by feed_url and returns the count of rows changed,
            // which is ignored here. An item whose feed_url is not stored yet leaves the table
            // unchanged.
            this.updateStatement.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // app.feed2.PodcastStore
    public Maybe observeBySlug(String slug) {
        // The slug is bound when observeBySlug is called, not when the Maybe is subscribed to.
        // Every subscription queries the same value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM feed_items WHERE slug=?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, slug);
        }
        // Reads once per subscription and does not watch the table for later changes. A null
        // result from call() makes Maybe.fromCallable complete without a value.
        return Maybe.fromCallable(new Callable<StoredPodcast>() {
            @Override // java.lang.Object
            protected void finalize() {
                // As in observeAll, the bound statement outlives each call() and is released only
                // when the callable is finalized.
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public StoredPodcast call() {
                StoredPodcast _result = null;
                Cursor _cursor = DBUtil.query(FeedItemDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
                    int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
                    int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    // Only the first row is mapped. If two rows share a slug, which one comes back
                    // depends on SQLite's row order, and the rest are ignored.
                    if (_cursor.moveToFirst()) {
                        String _tmpFeedUrl = _cursor.isNull(_cursorIndexOfFeedUrl) ? null : _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        String _tmpAuthor = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                        String _tmpSummary = _cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary);
                        String _value = _cursor.isNull(_cursorIndexOfItems) ? null : _cursor.getString(_cursorIndexOfItems);
                        List _tmpItems = PodcastFeedCache.INSTANCE.loadFeedItems(_value);
                        String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                        _result = new StoredPodcast(_tmpFeedUrl, _tmpTitle, _tmpDescription, _tmpAuthor, _tmpSummary, _tmpItems, _tmpSlug);
                    }
                    // Null when no row matched, which the Maybe turns into an empty completion
                    // instead of an error.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override // app.feed2.PodcastStore
    public Single getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * FROM feed_items", 0);
        // Runs the query once per subscription and succeeds with the list, empty when the table
        // has no rows. Unlike observeAll, it does not re-emit after later changes.
        return RxRoom.createSingle(new Callable<List<? extends StoredPodcast>>() {
            @Override // java.lang.Object
            protected void finalize() {
                // The acquired statement is shared by every subscription to this Single, so it is
                // returned to the pool only at finalization.
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<? extends StoredPodcast> call() {
                Cursor _cursor = DBUtil.query(FeedItemDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_url");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
                    int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
                    int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                    List<StoredPodcast> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpFeedUrl = _cursor.isNull(_cursorIndexOfFeedUrl) ? null : _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        String _tmpAuthor = _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor);
                        String _tmpSummary = _cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary);
                        String _value = _cursor.isNull(_cursorIndexOfItems) ? null : _cursor.getString(_cursorIndexOfItems);
                        List _tmpItems = PodcastFeedCache.INSTANCE.loadFeedItems(_value);
                        String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                        StoredPodcast _item = new StoredPodcast(_tmpFeedUrl, _tmpTitle, _tmpDescription, _tmpAuthor, _tmpSummary, _tmpItems, _tmpSlug);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override // app.feed2.PodcastStore
    public void replaceAll(List<StoredPodcast> feeds) {
        // Asserted before the transaction opens, so a main-thread call fails without starting one.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Inserts each feed with INSERT OR REPLACE inside one transaction, so rows with
            // matching keys are overwritten. Stored rows whose keys are absent from the list stay
            // in the table, and an empty list commits an empty transaction.
            this.insertStatement.insert(feeds);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
