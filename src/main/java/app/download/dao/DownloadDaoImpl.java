package app.download.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.model.Download;
import l8.d_2;
import l8.h_2;
import l8.q_2;

import o3.a0_2;
import o3.b0_2;
import o3.e0_2;
import o3.f_2;
import o3.j_2;
import o3.k_2;
import o3.l_2;
import o3.x_2;

import q3.CursorUtil;
import q3.DBUtil;

/**
 * Reads and writes the `downloads` table through __db. All seven queries select every column and
 * build a Download the same way. A new column therefore means changing the insert and update SQL,
 * both binders, and each of the seven row readers.
 */
public final class DownloadDaoImpl implements DownloadsDao {
	private final x_2 __db;

	private final l_2<Download> __insertionAdapterOfDownload;

	private final k_2<Download> __deletionAdapterOfDownload;

	private final k_2<Download> __updateAdapterOfDownload;

	private final e0_2 __preparedStmtOfDeleteByNetworkLocation;

	/**
	 * All four statement holders are built once here against the same __db and reused by every
	 * call on this instance.
	 */
	public DownloadDaoImpl(x_2 __db) {
		this.__db = __db;
		this.__insertionAdapterOfDownload = new l_2<Download>(__db) {
			@Override
			public String e() {
				// Placeholder N takes the Nth column in this list, and the binder below relies on
				// that order: filelocation is 1 and media_type is 16. Reordering columns here
				// means renumbering every bind. With OR REPLACE, a row that clashes on a unique
				// constraint is deleted and this one inserted, instead of raising an error.
				return "INSERT OR REPLACE INTO `downloads` (`filelocation`,`created`,`id`,`description`,`published`,`duration`,`fileSize`,`title`,`collection`,`artist`,`networklocation`,`imageurl`,`status`,`parentFeedUrl`,`parentSlug`,`media_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void i(u3.k_2 statement, Download value) {
				// Each nullable string goes to V when null and to l otherwise. The numeric fields
				// (slots 2, 3, 5, 6, 7 and 13) go straight to E with no null branch.
				if (value.getFileLocation() == null) {
					statement.V(1);
				} else {
					statement.l(1, value.getFileLocation());
				}
				statement.E(2, value.getCreated());
				statement.E(3, value.getId());
				if (value.getDescription() == null) {
					statement.V(4);
				} else {
					statement.l(4, value.getDescription());
				}
				statement.E(5, value.getPublished());
				statement.E(6, value.getDuration());
				statement.E(7, value.getFileSize());
				if (value.getTitle() == null) {
					statement.V(8);
				} else {
					statement.l(8, value.getTitle());
				}
				if (value.getCollection() == null) {
					statement.V(9);
				} else {
					statement.l(9, value.getCollection());
				}
				if (value.getArtist() == null) {
					statement.V(10);
				} else {
					statement.l(10, value.getArtist());
				}
				if (value.getNetworkLocation() == null) {
					statement.V(11);
				} else {
					statement.l(11, value.getNetworkLocation());
				}
				if (value.getImageUrl() == null) {
					statement.V(12);
				} else {
					statement.l(12, value.getImageUrl());
				}
				statement.E(13, value.getStatus());
				if (value.getParentFeed() == null) {
					statement.V(14);
				} else {
					statement.l(14, value.getParentFeed());
				}
				if (value.getParentSlug() == null) {
					statement.V(15);
				} else {
					statement.l(15, value.getParentSlug());
				}
				if (value.getMediaType() == null) {
					statement.V(16);
				} else {
					statement.l(16, value.getMediaType());
				}
			}
		};
		this.__deletionAdapterOfDownload = new k_2<Download>(__db) {
			@Override
			public String e() {
				// Matching uses networklocation alone, the same key the update uses in its WHERE
				// clause. A null network location binds NULL, and `networklocation = NULL` is
				// never true in SQL, so such an object deletes no row.
				return "DELETE FROM `downloads` WHERE `networklocation` = ?";
			}

			@Override
			public void i(u3.k_2 statement, Download value) {
				if (value.getNetworkLocation() == null) {
					statement.V(1);
				} else {
					statement.l(1, value.getNetworkLocation());
				}
			}
		};
		this.__updateAdapterOfDownload = new k_2<Download>(__db) {
			@Override
			public String e() {
				// Seventeen placeholders. Slots 1 to 16 follow the same column order as the
				// insert, and slot 17 is the WHERE key. Slots 11 and 17 both come from
				// getNetworkLocation(), so the row matched is the one that already holds the
				// object's current network location. This statement can never move a row to a
				// different network location. With OR REPLACE, SQLite removes any other row whose
				// unique constraint the new values would break, instead of failing.
				return "UPDATE OR REPLACE `downloads` SET `filelocation` = ?,`created` = ?,`id` = ?,`description` = ?,`published` = ?,`duration` = ?,`fileSize` = ?,`title` = ?,`collection` = ?,`artist` = ?,`networklocation` = ?,`imageurl` = ?,`status` = ?,`parentFeedUrl` = ?,`parentSlug` = ?,`media_type` = ? WHERE `networklocation` = ?";
			}

			@Override
			public void i(u3.k_2 statement, Download value) {
				if (value.getFileLocation() == null) {
					statement.V(1);
				} else {
					statement.l(1, value.getFileLocation());
				}
				statement.E(2, value.getCreated());
				statement.E(3, value.getId());
				if (value.getDescription() == null) {
					statement.V(4);
				} else {
					statement.l(4, value.getDescription());
				}
				statement.E(5, value.getPublished());
				statement.E(6, value.getDuration());
				statement.E(7, value.getFileSize());
				if (value.getTitle() == null) {
					statement.V(8);
				} else {
					statement.l(8, value.getTitle());
				}
				if (value.getCollection() == null) {
					statement.V(9);
				} else {
					statement.l(9, value.getCollection());
				}
				if (value.getArtist() == null) {
					statement.V(10);
				} else {
					statement.l(10, value.getArtist());
				}
				if (value.getNetworkLocation() == null) {
					statement.V(11);
				} else {
					statement.l(11, value.getNetworkLocation());
				}
				if (value.getImageUrl() == null) {
					statement.V(12);
				} else {
					statement.l(12, value.getImageUrl());
				}
				statement.E(13, value.getStatus());
				if (value.getParentFeed() == null) {
					statement.V(14);
				} else {
					statement.l(14, value.getParentFeed());
				}
				if (value.getParentSlug() == null) {
					statement.V(15);
				} else {
					statement.l(15, value.getParentSlug());
				}
				if (value.getMediaType() == null) {
					statement.V(16);
				} else {
					statement.l(16, value.getMediaType());
				}
				// key for the WHERE clause
				if (value.getNetworkLocation() == null) {
					statement.V(17);
				} else {
					statement.l(17, value.getNetworkLocation());
				}
			}
		};
		this.__preparedStmtOfDeleteByNetworkLocation = new e0_2(__db) {
			@Override
			public String e() {
				return "DELETE FROM downloads WHERE networklocation = ?";
			}
		};
	}

	@Override
	public void insertDownload(final Download obj) {
		__db.d();
		// The adapter call sits between e and B inside try, and i sits in finally. B is reached
		// only when k returns normally, while i runs on every path, including when k throws.
		__db.e();
		try {
			__insertionAdapterOfDownload.k(obj);
			__db.B();
		} finally {
			__db.i();
		}
	}

	@Override
	public int deleteDownload(final Download obj) {
		__db.d();
		__db.e();
		try {
			// The result is captured first and returned only after B has run. If j throws, B is
			// skipped and i still runs in finally.
			int _result = __deletionAdapterOfDownload.j(obj);
			__db.B();
			return _result;
		} finally {
			__db.i();
		}
	}

	@Override
	public q_2 getAllOnce() {
		// The 0 is the placeholder count, since this query has none. `Downloads` here and
		// `downloads` in the writes name the same table, because SQLite table names are
		// case-insensitive.
		final a0_2 _statement = a0_2.e("Select * FROM Downloads ORDER BY created DESC", 0);
		return b0_2.c(new Callable<List<Download>>() {
			@Override
			public List<Download> call() {
				final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
				try {
					// Column positions are looked up by name once, before the loop, and each name
					// must match a column in the table. Rows are then read by position.
					final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
					// Capacity comes from the row count. No rows gives an empty list, never null.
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
						// fileSize is written through E like the long columns but read back with
						// getInt, so this read assumes the stored value fits an int.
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
						// Arguments must follow the Download constructor's order, which here
						// matches the table's column order from filelocation to media_type.
						// Swapping two String or two long arguments still compiles, so a mistake
						// here only shows up as wrong data.
						_item = new Download(_tmpFileLocation,_tmpCreated,_tmpId,_tmpDescription,_tmpPublished,_tmpDuration,_tmpFileSize,_tmpTitle,_tmpCollection,_tmpArtist,_tmpNetworkLocation,_tmpImageUrl,_tmpStatus,_tmpParentFeed,_tmpParentSlug,_tmpMediaType);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			// z runs here rather than at the end of call. That keeps the bound statement usable
			// for every run of call, and it is released only when this callable is collected.
			@Override
			protected void finalize() {
				_statement.z();
			}
		});
	}

	@Override
	public d_2 getAll() {
		final a0_2 _statement = a0_2.e("Select * FROM Downloads ORDER BY created DESC", 0);
		// The table-name array lists the same table the query reads. Keep the two in step if the
		// query changes.
		return b0_2.a(__db, false, new String[] {"Downloads"}, new Callable<List<Download>>() {
			@Override
			public List<Download> call() {
				final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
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
				}
			}

			@Override
			protected void finalize() {
				// As in getAllOnce, z is deferred to collection so that repeated runs of call can
				// reuse the bound statement.
				_statement.z();
			}
		});
	}

	@Override
	public List<Download> getPendingDownloads() {
		// status=1 is the only filter. With no ORDER BY, row order is whatever SQLite returns, so
		// callers should not rely on it.
		final a0_2 _statement = a0_2.e("Select * FROM Downloads where status=1", 0);
		__db.d();
		final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
		try {
			final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
			final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
			final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
			final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
			final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
			final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
			final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
			final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
			final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
			final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
			final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
			final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
			final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
			final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
			final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
			final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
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
			// z follows close in finally, so the statement is released once the rows are read,
			// even if a read throws.
			_statement.z();
		}
	}

	@Override
	public Object getFinishedDownloads(final Continuation<? super List<Download>> arg0) {
		// This selects rows with status 4 or 2, newest created first.
		final a0_2 _statement = a0_2.e("Select * FROM Downloads where status=4 or status=2 ORDER BY created DESC", 0);
		final CancellationSignal _cancellationSignal = DBUtil.a();
		return f_2.a(__db, false, _cancellationSignal, new Callable<List<Download>>() {
			@Override
			public List<Download> call() {
				final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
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
					// Unlike getAllOnce and getAll, z runs in call's own finally, so this
					// statement is released after its first run.
					_statement.z();
				}
			}
		}, arg0);
	}

	@Override
	public q_2 getRequiredByNetworkLocation(final String networklocation) {
		// The 1 is the placeholder count, matching the single ? bound just below. A null location
		// binds NULL, which `=` never matches, so call then takes the empty-result branch and
		// throws.
		final a0_2 _statement = a0_2.e("Select * FROM Downloads WHERE networklocation = ? AND status = 1", 1);
		if (networklocation == null) {
			_statement.V(1);
		} else {
			_statement.l(1, networklocation);
		}
		return b0_2.c(new Callable<Download>() {
			@Override
			public Download call() {
				final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
					final Download _result;
					// Only the first row is read. With no ORDER BY, which row comes first among
					// several matches is not fixed.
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
					// No matching row throws j_2 rather than returning null, with the query text
					// from b() in the message.
					if(_result == null) {
						throw new j_2("Query returned empty result set: " + _statement.b());
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				_statement.z();
			}
		});
	}

	@Override
	public h_2 findByLocationSingle(final String networkOrLocalLocation) {
		// The same value is bound to both placeholders, so one string matches either the network
		// or the file location. A null matches neither, since `= NULL` is never true. The 2 is the
		// placeholder count.
		final a0_2 _statement = a0_2.e("Select * FROM Downloads WHERE networklocation = ? OR filelocation =?", 2);
		if (networkOrLocalLocation == null) {
			_statement.V(1);
		} else {
			_statement.l(1, networkOrLocalLocation);
		}
		if (networkOrLocalLocation == null) {
			_statement.V(2);
		} else {
			_statement.l(2, networkOrLocalLocation);
		}
		return h_2.b(new Callable<Download>() {
			@Override
			public Download call() {
				final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
				try {
					final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
					final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
					final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
					final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
					final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
					final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
					final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
					final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
					final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
					final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
					final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
					final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
					final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
					final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
					final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
					final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
					final Download _result;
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
					// This is null when no row matched. Unlike getRequiredByNetworkLocation, this
					// path does not throw.
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// z is deferred to collection here too, so call can run more than once against the
				// same bound values.
				_statement.z();
			}
		});
	}

	@Override
	public void runTransaction() {
		// The default implementation runs between e and B. B is skipped if it throws, and i always
		// runs.
		__db.e();
		try {
			// runs the interface's default implementation inside the transaction
			DownloadsDao.DefaultImpls.runTransaction(this);
			__db.B();
		} finally {
			__db.i();
		}
	}

	@Override
	public Download findByLocationInTransaction(final String networkOrLocalLocation) {
		__db.e();
		try {
			// The result is held until B has run, then returned. A throw from the default
			// implementation skips B, and i still runs.
			final Download _result = DownloadsDao.DefaultImpls.findByLocationInTransaction(this,
					networkOrLocalLocation);
			__db.B();
			return _result;
		} finally {
			__db.i();
		}
	}

	@Override
	public Download findByLocation(final String networkOrLocalLocation) {
		// This uses the same two-slot binding as findByLocationSingle, but the query runs within
		// this call and the Download is returned directly.
		final a0_2 _statement = a0_2.e("Select * FROM Downloads WHERE networklocation = ? OR filelocation =?", 2);
		if (networkOrLocalLocation == null) {
			_statement.V(1);
		} else {
			_statement.l(1, networkOrLocalLocation);
		}
		if (networkOrLocalLocation == null) {
			_statement.V(2);
		} else {
			_statement.l(2, networkOrLocalLocation);
		}
		__db.d();
		final Cursor _cursor = DBUtil.c(__db, _statement, false, null);
		try {
			final int _cursorIndexOfFileLocation = CursorUtil.e(_cursor, "filelocation");
			final int _cursorIndexOfCreated = CursorUtil.e(_cursor, "created");
			final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
			final int _cursorIndexOfDescription = CursorUtil.e(_cursor, "description");
			final int _cursorIndexOfPublished = CursorUtil.e(_cursor, "published");
			final int _cursorIndexOfDuration = CursorUtil.e(_cursor, "duration");
			final int _cursorIndexOfFileSize = CursorUtil.e(_cursor, "fileSize");
			final int _cursorIndexOfTitle = CursorUtil.e(_cursor, "title");
			final int _cursorIndexOfCollection = CursorUtil.e(_cursor, "collection");
			final int _cursorIndexOfArtist = CursorUtil.e(_cursor, "artist");
			final int _cursorIndexOfNetworkLocation = CursorUtil.e(_cursor, "networklocation");
			final int _cursorIndexOfImageUrl = CursorUtil.e(_cursor, "imageurl");
			final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
			final int _cursorIndexOfParentFeed = CursorUtil.e(_cursor, "parentFeedUrl");
			final int _cursorIndexOfParentSlug = CursorUtil.e(_cursor, "parentSlug");
			final int _cursorIndexOfMediaType = CursorUtil.e(_cursor, "media_type");
			final Download _result;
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
			// This is null when neither column matches, including when the argument is null.
			return _result;
		} finally {
			_cursor.close();
			// z after close in finally releases the statement on every exit, including a throw
			// while reading.
			_statement.z();
		}
	}

	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
