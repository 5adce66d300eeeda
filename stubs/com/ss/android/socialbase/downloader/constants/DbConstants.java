// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.constants;

/** Columns of the "downloader" and "downloadChunk" tables; the first is the key. */
public final class DbConstants {
    private DbConstants() {
    }

    public static final String[] DOWNLOADER_COLUMNS = {"_id", "url", "savePath", "tempPath", "name",
            "chunkCount", "status", "curBytes", "totalBytes", "eTag", "onlyWifi", "force", "retryCount",
            "extra", "mimeType", "title", "notificationEnable", "notificationVisibility",
            "isFirstDownload", "isFirstSuccess", "needHttpsToHttpRetry", "downloadTime", "packageName",
            "md5", "retryDelay", "curRetryTime", "retryDelayStatus", "defaultHttpServiceBackUp",
            "chunkRunnableReuse"};

    public static final String[] DOWNLOADER_COLUMN_TYPES = {"INTEGER PRIMARY KEY", "TEXT", "TEXT",
            "TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER",
            "INTEGER", "TEXT", "TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
            "INTEGER", "TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER"};

    public static final String[] CHUNK_COLUMNS = {"_id", "chunkIndex", "startOffset", "curOffset",
            "endOffset", "chunkContentLen", "hostChunkIndex"};

    public static final String[] CHUNK_COLUMN_TYPES = {"INTEGER", "INTEGER", "INTEGER", "INTEGER",
            "INTEGER", "INTEGER", "INTEGER"};
}
