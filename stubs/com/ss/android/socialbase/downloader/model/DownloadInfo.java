// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DbConstants;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;

import java.io.File;

/**
 * One download's record: where it comes from, where it goes, its status and byte counts. The id
 * is derived from the url and save path. Rows of the "downloader" table hold the columns of
 * DbConstants.DOWNLOADER_COLUMNS.
 */
public class DownloadInfo {
    public int id;
    public String url;
    public String savePath;
    public String tempPath;
    public String name;
    public int chunkCount;
    private volatile int status;
    private volatile long curBytes;
    public long totalBytes;
    public String eTag;
    public boolean onlyWifi;
    public boolean force;
    public int retryCount;
    public int curRetryTime;
    public String extra;
    public String mimeType;
    public String title;
    public boolean showNotification;
    public int notificationVisibility;
    public boolean isFirstDownload = true;
    public boolean isFirstSuccess = true;
    public boolean needHttpsToHttpRetry;
    public boolean needRetryDelay;
    public boolean needDefaultHttpServiceBackUp;
    public boolean needReuseChunkRunnable;
    public boolean needPostProgress = true;
    public boolean supportResume;
    public long downloadTime;
    public String packageName;
    public String md5;
    public int maxProgressCount;
    public int minProgressTimeMsInterval;
    public RetryDelayStatus retryDelayStatus = RetryDelayStatus.DELAY_RETRY_NONE;
    public AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.ASYNC_HANDLE_NONE;
    public ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_NONE;
    /** How many parameters the last bindValues bound. */
    public int bindValueCount;
    private long statusTime;

    /** The second argument is not used. */
    public DownloadInfo(Builder builder, Object unused) {
        url = builder.url;
        name = builder.name;
        savePath = builder.savePath;
        retryCount = builder.retryCount;
        supportResume = builder.supportResume;
        if (savePath != null && name != null) {
            tempPath = new File(savePath, name + ".tmp").getAbsolutePath();
        }
        id = DownloaderFactory.generateDownloadId(url, savePath);
    }

    /** Reads a row of the "downloader" table. */
    public DownloadInfo(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        url = string(cursor, "url");
        savePath = string(cursor, "savePath");
        tempPath = string(cursor, "tempPath");
        name = string(cursor, "name");
        chunkCount = (int) number(cursor, "chunkCount");
        status = (int) number(cursor, "status");
        curBytes = number(cursor, "curBytes");
        totalBytes = number(cursor, "totalBytes");
        eTag = string(cursor, "eTag");
        onlyWifi = number(cursor, "onlyWifi") != 0;
        force = number(cursor, "force") != 0;
        retryCount = (int) number(cursor, "retryCount");
        extra = string(cursor, "extra");
        mimeType = string(cursor, "mimeType");
        title = string(cursor, "title");
        showNotification = number(cursor, "notificationEnable") != 0;
        notificationVisibility = (int) number(cursor, "notificationVisibility");
        isFirstDownload = number(cursor, "isFirstDownload") != 0;
        isFirstSuccess = number(cursor, "isFirstSuccess") != 0;
        needHttpsToHttpRetry = number(cursor, "needHttpsToHttpRetry") != 0;
        downloadTime = number(cursor, "downloadTime");
        packageName = string(cursor, "packageName");
        md5 = string(cursor, "md5");
        needRetryDelay = number(cursor, "retryDelay") != 0;
        curRetryTime = (int) number(cursor, "curRetryTime");
        retryDelayStatus = RetryDelayStatus.values()[(int) number(cursor, "retryDelayStatus")];
        needDefaultHttpServiceBackUp = number(cursor, "defaultHttpServiceBackUp") != 0;
        needReuseChunkRunnable = number(cursor, "chunkRunnableReuse") != 0;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    /** Binds every column of DbConstants.DOWNLOADER_COLUMNS, in that order, from parameter 1. */
    public void bindValues(SQLiteStatement statement) {
        bindValueCount = 0;
        statement.clearBindings();
        Object[] values = {id, url, savePath, tempPath, name, chunkCount, status, curBytes, totalBytes,
                eTag, onlyWifi, force, retryCount, extra, mimeType, title, showNotification,
                notificationVisibility, isFirstDownload, isFirstSuccess, needHttpsToHttpRetry,
                downloadTime, packageName, md5, needRetryDelay, curRetryTime, retryDelayStatus.ordinal(),
                needDefaultHttpServiceBackUp, needReuseChunkRunnable};
        for (Object value : values) {
            int index = ++bindValueCount;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof String) {
                statement.bindString(index, (String) value);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, ((Boolean) value) ? 1 : 0);
            } else {
                statement.bindLong(index, ((Number) value).longValue());
            }
        }
        if (bindValueCount != DbConstants.DOWNLOADER_COLUMNS.length) {
            throw new IllegalStateException("bound " + bindValueCount + " columns");
        }
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    /** With checkTotal, a count above a known total is capped at the total. */
    public void setCurBytes(long bytes, boolean checkTotal) {
        curBytes = checkTotal && totalBytes > 0 ? Math.min(bytes, totalBytes) : bytes;
    }

    public void increaseCurBytes(long delta) {
        curBytes += delta;
    }

    /** Running statuses are positive; 0 is new and negative ones are ended. */
    public boolean isDownloadStarted() {
        return status > 0;
    }

    /** Whether the file this record points to is gone. */
    public boolean isDeleted() {
        return savePath == null || name == null || !new File(savePath, name).exists();
    }

    /** Whether a download can pick up from its byte count. */
    public boolean isResumable() {
        return supportResume && curBytes > 0 && totalBytes > 0;
    }

    /** The retry listener hears statuses while a retry is under way. */
    public boolean isRetryListenerEnabled() {
        return curRetryTime > 0;
    }

    /** Adds the time since the last recorded status change to downloadTime. */
    public void recordStatusTime() {
        long now = SystemClock.uptimeMillis();
        if (statusTime > 0) {
            downloadTime += now - statusTime;
        }
        statusTime = now;
    }

    /** What DownloadTask's setters collect for the next download(). */
    public static class Builder {
        public String url;
        public String name;
        public String savePath;
        public int mode;
        public boolean enabled;
        public int retryCount;
        public boolean supportResume;
    }
}
