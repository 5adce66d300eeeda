/*
 * Persists download records and their chunk rows in two SQLite tables, "downloader" and
 * "downloadChunk", both keyed by the download's _id. openDatabase lazily opens one shared static
 * connection and builds the two TableHelper objects that supply the prepared insert, update and
 * delete statements; each operation calls it first or relies on it having run. Most writes are
 * queued on the executor from DownloaderFactory and return at once, so callers cannot tell when,
 * or whether, they completed. Reads, existsInfo, hasInfo and getInfoByIdAndIndex run on the
 * calling thread instead. Errors are printed and swallowed rather than thrown, and LoadTask drives
 * the startup scan through flushInfos.
 */
package com.ss.android.socialbase.downloader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DbConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadDao;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DownloadDatabase implements DownloadDao {

    /**
     * Static, so all instances and LoadTask share one connection; it stays null until openDatabase
     * succeeds, and methods check it before use.
     */
    public static volatile SQLiteDatabase database;

    /**
     * Statement sources for the two tables, built in openDatabase before database is assigned and
     * null until then.
     */
    public TableHelper downloaderTable;
    public TableHelper chunkTable;
    /**
     * Set true by LoadTask after its callback's onLoaded returns; isEmpty reports this flag.
     */
    public volatile boolean loaded;

    public DownloadDatabase() {
        this(false);
    }

    /**
     * Opens nothing; the connection is created lazily by openDatabase on first use.
     */
    public DownloadDatabase(boolean encrypt) {
    }


    @Override
    public final boolean isEmpty() {
        return loaded;
    }

    /**
     * True only when getFirstInfo finds a row. Because getFirstInfo returns null on a failed query
     * or an unopened database, any failure reads as not existing.
     */
    public final boolean existsInfo(int downloadId) {
        try {
            return getFirstInfo(downloadId) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks existence with a synchronous query each time. Existing rows are updated at once on
     * the calling thread, while new rows are inserted later by a SaveInfoTask on the executor.
     */
    public final synchronized void saveOrUpdateInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        DownloadInfo innerDown = downloadInfo;
        if (existsInfo(downloadInfo.getId())) {
            if (downloaderTable == null) {
                return;
            }
            try {
                // The update statement is paired with saveInfo, which binds the id after all the
                // record's values.
                final SQLiteStatement statement = downloaderTable.updateStatement();
                saveInfo(innerDown, statement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Opened here for the insert branch; the update branch already went through
            // getFirstInfo, which opens it.
            openDatabase();
            if (database == null || downloaderTable == null) {
                return;
            }
            final DownloadInfo downLoadInfo = downloadInfo;
            Executor executor = DownloaderFactory.getExecutor();
            if (executor == null) {
                return;
            }
            // The row is inserted later on the executor, and the method returns before it exists;
            // a null executor drops the insert.
            executor.execute(new SaveInfoTask(this, downLoadInfo));
        }
    }

    /**
     * Binds every column through DownloadInfo.bindValues, then puts the id in the slot after
     * info.bindValueCount; with 20 values bound the id goes to index 21, so the id parameter must
     * follow all value parameters. Locking the statement keeps the binds and the execute together
     * when several threads hold the same statement object.
     */
    private void saveInfo(final DownloadInfo info, final SQLiteStatement statement) {
        if (info == null || statement == null) {
            return;
        }

        try {
            synchronized (statement) {
                info.bindValues(statement);
                statement.bindLong(info.bindValueCount + 1, info.getId());
                statement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the delete paths of both tables: the statement's single parameter, index 1, receives
     * the download id. Failures are printed, so callers never see them.
     */
    public void bindIdAndExecute(final int downloadId, final SQLiteStatement statement) {
        if (statement == null) {
            return;
        }

        try {
            synchronized (statement) {
                statement.bindLong(1, downloadId);
                statement.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lazy open. database is volatile, so the unlocked outer check never sees a
     * half-published reference. If getWritableDatabase throws, database stays null, every caller
     * returns early and the next call retries. The helpers are built before database is set, so
     * if a TableHelper constructor throws, database also stays null and the next call retries.
     */
    public final void openDatabase() {
        if (database == null) {
            synchronized (DownloadDatabase.class) {
                if (database == null) {
                    try {
                        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

                        downloaderTable = new TableHelper(db,
                                "downloader",
                                DbConstants.DOWNLOADER_COLUMNS,
                                DbConstants.DOWNLOADER_COLUMN_TYPES);

                        chunkTable = new TableHelper(db,
                                "downloadChunk",
                                DbConstants.CHUNK_COLUMNS,
                                DbConstants.CHUNK_COLUMN_TYPES);

                        // Assigned last: because database is volatile, a thread that reads it as
                        // non-null also sees both helper fields written before it.
                        database = db;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public final void updateChunk(DownloadChunk chunk) {
        // Goes through the same queued insert as insertChunk; what happens to an existing row with
        // the same keys depends on the statement chunkTable.insertStatement builds.
        insertChunk(chunk);
    }

    @Override
    public final void insertChunk(final DownloadChunk chunk) {
        openDatabase();
        if (database == null || chunkTable == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        // The chunk's fields are read when the task runs, so changes made to the chunk after this
        // call but before the task runs are the values that get stored.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SQLiteStatement statement = chunkTable.insertStatement();
                    insertChunk(DownloadDatabase.this, chunk, statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void insertChunks(int downloadId, List<DownloadChunk> chunkList) {
    }

    @Override
    public final void updateChunks(final int downloadId, final List<DownloadChunk> chunkList) {
        try {
            // Queued delete of all chunk rows for the id, submitted before the inserts below; they
            // run in that order only if the executor runs tasks one at a time.
            deleteById(downloadId);
            if (chunkList != null) {
                for (DownloadChunk chunk : chunkList) {
                    if (chunk != null) {
                        insertChunk(chunk);
                        // Sub-chunks are stored as rows of their own next to their host chunk;
                        // only one level of sub-chunks is walked.
                        if (chunk.hasSubChunks()) {
                            List<DownloadChunk> subChunkList = chunk.subChunkList;
                            for (DownloadChunk subChunk : subChunkList) {
                                insertChunk(subChunk);
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean insertInfo(final DownloadInfo info) {
        // Returns true once the work is queued, not once the row is written. The queued task calls
        // saveOrUpdateInfo, which may in turn queue a SaveInfoTask.
        openDatabase();
        if (database == null || info == null) {
            return false;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                saveOrUpdateInfo(info);
            }
        });
        return true;
    }

    @Override
    public final void updateInfo(DownloadInfo info) {
    }

    @Override
    public final void updateChunkOffset(final int id, final int chunkIndex, final long offset) {
        openDatabase();
        // An id of 0, a negative index or offset, or an unopened database makes the call a silent
        // no-op.
        if (id == 0 || chunkIndex < 0 || offset < 0 || database == null || chunkTable == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SQLiteStatement statement = chunkTable.updateStatement();
                    updateChunkOffset(DownloadDatabase.this, id, chunkIndex, offset, statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void updateChunkProgress(final int id, final int index, final int hostChunkIndex, final long curOffset) {
        openDatabase();
        if (id == 0 || index < 0 || hostChunkIndex < 0 || curOffset < 0 || database == null || chunkTable == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SQLiteStatement statement = chunkTable.updateStatement();
                    // Matching on id, index and hostChunkIndex updates a sub-chunk only under its
                    // own host chunk.
                    updateChunkOffsetByHost(DownloadDatabase.this, id, index, hostChunkIndex, curOffset, statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void updateChunkRange(final int id, final int index, final int hostChunkIndex,  final int newIndex) {
        openDatabase();
        // Skips the call when newIndex equals index because the update would change nothing; index
        // itself is not range-checked.
        if (id == 0 || hostChunkIndex < 0 || newIndex == index || newIndex < 0 || database == null || chunkTable == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final SQLiteStatement statement = chunkTable.updateStatement();
                    updateChunkIndex(DownloadDatabase.this, id, index, hostChunkIndex, newIndex, statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Ends the transaction only if one is open on the connection, so finally blocks can call it
     * even when beginTransaction threw. Without a prior setTransactionSuccessful, ending rolls the
     * changes back.
     */
    private void endTransactionSafely() {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the downloader row for downloadId on the calling thread. Returns true whenever the
     * delete statement was obtained, even if no row matched or bindIdAndExecute swallowed an
     * error; false only when the database or helper is missing or deleteStatement throws.
     */
    @Override
    public final boolean hasInfo(int downloadId) {
        openDatabase();
        if (database == null || downloaderTable == null) {
            return false;
        }
        try {
            SQLiteStatement statement = downloaderTable.deleteStatement();
            bindIdAndExecute(downloadId, statement);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true as soon as the task is queued. The task deletes the downloader row directly,
     * while deleteById queues yet another task for the chunk rows, so the two deletes are separate
     * steps.
     */
    @Override
    public final boolean removeById(final int downloadId) {
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                hasInfo(downloadId);
                deleteById(downloadId);
            }
        });
        return true;
    }

    /**
     * Removes the chunk rows bound to downloadId through chunkTable's delete statement, on the
     * executor.
     */
    @Override
    public final void deleteById(final int downloadId) {
        openDatabase();
        if (database == null || chunkTable == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement statement = chunkTable.deleteStatement();
                    bindIdAndExecute(downloadId, statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void clearAll() {
        openDatabase();
        // The database is checked before queuing because clearTables itself does not check it.
        if (database == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                clearTables();
            }
        });

    }

    @Override
    public final DownloadInfo getInfo(int downloadId) {
        return null;
    }

    /**
     * Reads only the first matching row, since the loop returns on its first pass. Null means no
     * row, an unopened database or a failed query; the finally block still closes the cursor after
     * the return.
     */
    @Override
    public final DownloadInfo getFirstInfo(int downloadId) {
        openDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "_id"), new String[]{Integer.toString(downloadId)});
                while (cursor.moveToNext()) {
                    return new DownloadInfo(cursor);
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;

    }

    @Override
    public final List<DownloadInfo> getInfosByUrl(String url) {
        return null;
    }

    @Override
    public final List<DownloadInfo> getInfosByName(String name) {
        return null;
    }

    @Override
    public final List<DownloadInfo> getInfosByHost(String host) {
        return null;
    }

    /**
     * Never returns null: an unopened database or a failed query yields an empty list, and a
     * failure partway keeps the chunks read so far. Without ORDER BY, rows arrive in whatever
     * order SQLite returns them.
     */
    @Override
    public final List<DownloadChunk> getChunks(int downloadId) {
        List<DownloadChunk> chunkList = new ArrayList<>();
        openDatabase();
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloadChunk", "_id"), new String[]{Integer.toString(downloadId)});
                while (cursor.moveToNext()) {
                    DownloadChunk downloadChunk = new DownloadChunk(cursor);
                    chunkList.add(downloadChunk);
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return chunkList;
    }

    /**
     * Queued update of selected downloader columns keyed by _id; a missing row leaves everything
     * unchanged and reports no error.
     */
    private void updateInfoValues(final int downloadId, final ContentValues values) {
        openDatabase();
        if (database == null) {
            return;
        }
        Executor executor = DownloaderFactory.getExecutor();
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Trace: the counter goes 9, 8 down to 0 with a 5 ms sleep each, then -1
                    // breaks the loop, so the wait is at most ten sleeps, about 50 ms, and the
                    // update runs afterwards either way.
                    int retryTryLockTime = 10;
                    //database offer some times for any other try or catch operate
                    while (database.isDbLockedByCurrentThread()) {
                        retryTryLockTime--;
                        if (retryTryLockTime < 0) {
                            break;
                        }
                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        database.update("downloader", values, "_id = ? ",
                                new String[]{String.valueOf(downloadId)});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each of the status writers below puts a fixed status and some related columns into a queued
     * updateInfoValues call and always returns null. Here the name is only overwritten when
     * non-empty, so null or an empty string keeps the stored name.
     */
    @Override
    public final DownloadInfo updateFileInfo(int downloadId, long totalBytes, String etag, String name) {
        ContentValues values = new ContentValues();
        values.put("status", 3);
        values.put("totalBytes", totalBytes);
        values.put("eTag", etag);
        if (!TextUtils.isEmpty(name)) {
            values.put("name", name);
        }
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo loadInfo(int downloadId) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo getLastInfo(int downloadId) {
        ContentValues values = new ContentValues();
        values.put("status", -7);
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo getLatestInfo(int downloadId, long curBytes) {
        ContentValues values = new ContentValues();
        // isFirstDownload is cleared only once bytes exist: curBytes 0 leaves it, curBytes 512
        // sets it to 0.
        values.put("status", -1);
        values.put("curBytes", curBytes);
        if (curBytes > 0) {
            values.put("isFirstDownload", 0);
        }
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo getInfoByIdAndTimestamp(int downloadId, long curBytes) {

        ContentValues values = new ContentValues();
        values.put("status", 4);
        values.put("curBytes", curBytes);
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo getInfoByIdAndSize(int downloadId, long curBytes) {
        ContentValues values = new ContentValues();
        // Status -3 clears both first-download flags regardless of the curBytes value.
        values.put("status", -3);
        values.put("curBytes", curBytes);
        values.put("isFirstDownload", 0);
        values.put("isFirstSuccess", 0);
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo getInfoByIdAndLength(int downloadId, long curBytes) {

        ContentValues values = new ContentValues();
        values.put("status", -2);
        values.put("curBytes", curBytes);
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo findInfo(int downloadId) {

        ContentValues values = new ContentValues();
        values.put("status", 5);
        values.put("isFirstDownload", 0);
        updateInfoValues(downloadId, values);
        return null;
    }

    @Override
    public final DownloadInfo getInfoByIdAndIndex(int downloadId, int chunkCount) {
        // Unlike the status writers, this update runs on the calling thread, with the same bounded
        // wait of at most ten 5 ms sleeps, and always returns null.
        openDatabase();
        if (database == null) {
            return null;
        }
        try {
            int retryTryLockTime = 10;
            //database offer some times for any other try or catch operate
            while (database.isDbLockedByCurrentThread()) {
                retryTryLockTime--;
                if (retryTryLockTime < 0) {
                    break;
                }
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ContentValues values = new ContentValues();
            values.put("chunkCount", chunkCount);
            database.update("downloader", values, "_id = ? ",
                    new String[]{Integer.toString(downloadId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties both tables in one transaction, so a failure in either delete rolls both back.
     * Expects openDatabase to have succeeded; with a null database the first call throws, the
     * exception is printed and nothing is deleted.
     */
    public synchronized final void clearTables() {
        try {
            database.beginTransaction();
            database.delete("downloader", null, null);
            database.delete("downloadChunk", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely();
        }
    }

    /**
     * Inserts a new downloader row from the values bound by info.bindValues alone; unlike
     * saveInfo, no id is bound after them. SaveInfoTask calls it with the downloader insert
     * statement.
     */
    public static void insertInfo(final DownloadDatabase database, final DownloadInfo info, final SQLiteStatement statement) {
        if (info == null || statement == null) {
            return;
        }

        try {
            synchronized (statement) {
                info.bindValues(statement);

                statement.executeInsert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds seven chunk columns at indexes 1 to 7 in a fixed order (id, chunkIndex, startOffset,
     * curOffset, endOffset, contentLength, hostChunkIndex), which must match the column order of
     * chunkTable's insert statement. Resetting the counter and clearing bindings keeps a previous
     * chunk's values off a reused statement.
     */
    public static void insertChunk(final DownloadDatabase database, final DownloadChunk chunk, final SQLiteStatement statement) {
        if (chunk == null || statement == null) {
            return;
        }

        try {
            synchronized (statement) {
                if (statement != null) {
                    chunk.bindValueCount = 0;
                    statement.clearBindings();
                    statement.bindLong(++chunk.bindValueCount, chunk.id);
                    statement.bindLong(++chunk.bindValueCount, chunk.chunkIndex);
                    statement.bindLong(++chunk.bindValueCount, chunk.startOffset);
                    statement.bindLong(++chunk.bindValueCount, chunk.getCurOffset());
                    statement.bindLong(++chunk.bindValueCount, chunk.endOffset);
                    statement.bindLong(++chunk.bindValueCount, chunk.contentLength);
                    statement.bindLong(++chunk.bindValueCount, chunk.getHostChunkIndex());
                }
                statement.executeInsert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The statement only serves as a lock; the write goes through SQLiteDatabase.update on the
     * static connection. For example, id 7 and index 2 update rows where _id is 7 and chunkIndex
     * is 2, and zero matching rows is not an error.
     */
    public static void updateChunkOffset(final DownloadDatabase database, final int id, final int index, final long offset, final SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues cv = new ContentValues();
                cv.put("curOffset", offset);

                database.database.update("downloadChunk", cv, "_id = ? AND chunkIndex = ?",
                        new String[]{Integer.toString(id), Integer.toString(index)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-keys the records whose id has changed and drops the invalid ones in one transaction,
     * then collects the stored chunks of every loaded download.
     */
    public static void flushInfos(DownloadDatabase downloadDatabase, List invalidIds, SparseArray changedInfos,
                                  SparseArray infoMap, SparseArray chunkMap) {
        int size = changedInfos.size();
        // Locks the static connection object so that concurrent flushes run their transactions one
        // at a time.
        if (size >= 0 && database != null) {
            synchronized (database) {
                try {
                    database.beginTransaction();
                    // Invalid records lose both their downloader row and their chunk rows.
                    if (!invalidIds.isEmpty()) {
                        for (Object invalidId : invalidIds) {
                            String[] idArgs = new String[]{String.valueOf(invalidId)};
                            database.delete("downloader", "_id = ?", idArgs);
                            database.delete("downloadChunk", "_id = ?", idArgs);
                        }
                    }
                    for (int i = 0; i < size; i++) {
                        // Keys are old ids and values carry the new id, so each record is moved by
                        // deleting the old row and inserting a full copy under info.id.
                        int oldId = changedInfos.keyAt(i);
                        DownloadInfo info = (DownloadInfo) changedInfos.get(oldId);
                        database.delete("downloader", "_id = ?", new String[]{String.valueOf(oldId)});
                        // Column names here must match the downloader table. Booleans are stored
                        // as 1 or 0 and retryDelayStatus as its enum ordinal.
                        ContentValues values = new ContentValues();
                        values.put("_id", info.id);
                        values.put("url", info.url);
                        values.put("savePath", info.savePath);
                        values.put("tempPath", info.tempPath);
                        values.put("name", info.name);
                        values.put("chunkCount", info.chunkCount);
                        values.put("status", info.getStatus());
                        values.put("curBytes", info.getCurBytes());
                        values.put("totalBytes", info.totalBytes);
                        values.put("eTag", info.eTag);
                        values.put("onlyWifi", info.onlyWifi ? 1 : 0);
                        values.put("force", info.force ? 1 : 0);
                        values.put("retryCount", info.retryCount);
                        values.put("extra", info.extra);
                        values.put("mimeType", info.mimeType);
                        values.put("title", info.title);
                        values.put("notificationEnable", info.showNotification ? 1 : 0);
                        values.put("notificationVisibility", info.notificationVisibility);
                        values.put("isFirstDownload", info.isFirstDownload ? 1 : 0);
                        values.put("isFirstSuccess", info.isFirstSuccess ? 1 : 0);
                        values.put("needHttpsToHttpRetry", info.needHttpsToHttpRetry ? 1 : 0);
                        values.put("downloadTime", info.downloadTime);
                        values.put("packageName", info.packageName);
                        values.put("md5", info.md5);
                        values.put("retryDelay", info.needRetryDelay ? 1 : 0);
                        values.put("curRetryTime", info.curRetryTime);
                        values.put("retryDelayStatus", info.retryDelayStatus.ordinal());
                        values.put("defaultHttpServiceBackUp", info.needDefaultHttpServiceBackUp ? 1 : 0);
                        values.put("chunkRunnableReuse", info.needReuseChunkRunnable ? 1 : 0);
                        database.insert("downloader", null, values);
                        // Chunk rows are moved only for multi-chunk downloads. Trace: old id 12,
                        // new id 40 and chunkCount 3 read the rows stored under 12, which the same
                        // connection can see inside this transaction, delete them and reinsert
                        // each row with _id 40.
                        if (info.chunkCount > 1) {
                            List<DownloadChunk> chunks = downloadDatabase.getChunks(oldId);
                            if (chunks.size() > 0) {
                                database.delete("downloadChunk", "_id = ?", new String[]{String.valueOf(oldId)});
                                for (DownloadChunk chunk : chunks) {
                                    chunk.id = info.getId();
                                    ContentValues chunkValues = new ContentValues();
                                    chunkValues.put("_id", chunk.id);
                                    chunkValues.put("chunkIndex", chunk.chunkIndex);
                                    chunkValues.put("startOffset", chunk.startOffset);
                                    chunkValues.put("curOffset", chunk.getCurOffset());
                                    chunkValues.put("endOffset", chunk.endOffset);
                                    chunkValues.put("chunkContentLen", chunk.contentLength);
                                    chunkValues.put("hostChunkIndex", chunk.getHostChunkIndex());
                                    database.insert("downloadChunk", null, chunkValues);
                                }
                            }
                        }
                    }
                    // After the moves, each loaded download, looked up by its current id, gets its
                    // chunk rows grouped by DownloadUtils.groupChunks and stored in chunkMap when
                    // the list is non-empty.
                    if (infoMap != null && chunkMap != null) {
                        synchronized (infoMap) {
                            int infoCount = infoMap.size();
                            for (int i = 0; i < infoCount; i++) {
                                int downloadId = ((DownloadInfo) infoMap.valueAt(i)).getId();
                                List<DownloadChunk> chunks = DownloadUtils.groupChunks(downloadDatabase.getChunks(downloadId));
                                if (chunks != null && chunks.size() > 0) {
                                    chunkMap.put(downloadId, chunks);
                                }
                            }
                        }
                    }
                    // Any exception before this line skips it, so endTransactionSafely rolls back
                    // all deletes and inserts; entries already put into chunkMap stay.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    downloadDatabase.endTransactionSafely();
                }
            }
        }
    }

    /**
     * Works like updateChunkOffset, but the row must also match hostChunkIndex.
     */
    public static void updateChunkOffsetByHost(final DownloadDatabase database, final int id, final int index,
                                                final int hostChunkIndex, final long curOffset, final SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues cv = new ContentValues();
                cv.put("curOffset", curOffset);

                database.database.update("downloadChunk", cv, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?",
                        new String[]{Integer.toString(id), Integer.toString(index), Integer.toString(hostChunkIndex)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves chunkIndex from index to newIndex on the row matching id, old index and
     * hostChunkIndex; the statement is used only as a lock.
     */
    public static void updateChunkIndex(final DownloadDatabase database, final int id, final int index,
                                         final int hostChunkIndex, final int newIndex, final SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues cv = new ContentValues();
                cv.put("chunkIndex", newIndex);

                database.database.update("downloadChunk", cv, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?",
                        new String[]{Integer.toString(id), Integer.toString(index), Integer.toString(hostChunkIndex)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
