/*
 * Runnable that saveOrUpdateInfo queues for a download id with no stored row; it takes the
 * downloader insert statement and passes the record to DownloadDatabase.insertInfo.
 */
package com.ss.android.socialbase.downloader.database;

import android.database.sqlite.SQLiteStatement;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public final class SaveInfoTask implements Runnable {

    private final DownloadDatabase database;
    private final DownloadInfo info;

    public SaveInfoTask(DownloadDatabase database, DownloadInfo info) {
        this.database = database;
        this.info = info;
    }

    @Override
    public final void run() {
        // Any failure, such as a downloaderTable that is still null, is printed and the insert is
        // dropped.
        try {
            final SQLiteStatement insertStatement = database.downloaderTable.insertStatement();
            DownloadDatabase.insertInfo(database, info, insertStatement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
