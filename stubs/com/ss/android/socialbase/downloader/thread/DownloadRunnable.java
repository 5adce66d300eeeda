// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.thread;

import android.os.Handler;

import com.ss.android.socialbase.downloader.constants.RunStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one task over HTTP in one piece: GETs the url through DownloaderFactory's HttpService
 * (a Range request when a resumable part file is there), writes the body to the task's temp path,
 * reports each write to its DownloadTaskController and renames the file to savePath/name at the
 * end. A failed attempt is retried up to the info's retryCount, then reported as failed. Pause and
 * cancel (runStatus) stop it between writes.
 */
public class DownloadRunnable implements Runnable {
    /** 1004: the server answered with an error status; 1023: the connection failed; 1051: short body. */
    private static final int ERROR_HTTP_STATUS = 1004;
    private static final int ERROR_IO = 1023;
    private static final int ERROR_LENGTH = 1051;

    public final DownloadTask downloadTask;
    public final DownloadInfo downloadInfo;
    public final DownloadTaskController downloadController;
    public final ArrayList<DownloadChunkRunnable> chunkRunnables = new ArrayList<>();
    public volatile RunStatus runStatus = RunStatus.RUN_STATUS_NONE;
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final State state = new State();

    /** The attempts made so far. */
    public static final class State {
        public volatile int attempts;

        public void reset() {
            attempts = 0;
        }
    }

    public DownloadRunnable(DownloadTask task, Handler handler) {
        this.downloadTask = task;
        this.downloadInfo = task.downloadInfo;
        this.downloadController = new DownloadTaskController(task, handler);
    }

    private boolean stopped() {
        return runStatus != RunStatus.RUN_STATUS_NONE;
    }

    @Override
    public void run() {
        try {
            downloadController.start();
            downloadController.updateStatus(downloadInfo.isFirstDownload ? 6 : 2, null, true);
            while (!stopped()) {
                try {
                    fetch();
                    return;
                } catch (BaseException e) {
                    if (stopped()) {
                        return;
                    }
                    if (state.attempts++ < downloadInfo.retryCount) {
                        downloadInfo.curRetryTime = state.attempts;
                        downloadController.handleRetry(e, false);
                    } else {
                        downloadController.onFailed(e);
                        return;
                    }
                }
            }
        } finally {
            running.set(false);
        }
    }

    private void fetch() throws BaseException {
        DownloadInfo info = downloadInfo;
        File temp = new File(info.tempPath);
        File target = new File(info.savePath, info.name);
        new File(info.savePath).mkdirs();
        long offset = info.supportResume && temp.isFile() ? temp.length() : 0;
        List<HttpHeader> headers = new ArrayList<>();
        if (offset > 0) {
            headers.add(new HttpHeader("Range", "bytes=" + offset + "-"));
        }
        HttpConnection connection = null;
        DownloadFileWriter writer = null;
        try {
            connection = DownloaderFactory.getHttpService().createConnection(info.getId(), info.url, headers);
            if (connection == null) {
                throw new BaseException(ERROR_IO, "no response body");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new BaseException(ERROR_HTTP_STATUS, "http status " + code);
            }
            if (code != 206) {
                offset = 0;
            }
            String length = connection.getResponseHeaderField("Content-Length");
            long total = length == null ? -1 : offset + Long.parseLong(length.trim());
            downloadController.setFileInfo(total, connection.getResponseHeaderField("ETag"), info.name);
            info.setCurBytes(offset, false);
            writer = new DownloadFileWriter(temp);
            writer.randomAccessFile.setLength(offset);
            writer.randomAccessFile.seek(offset);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (stopped()) {
                    return;
                }
                writer.outputStream.write(buffer, 0, read);
                downloadController.onBytesWritten(read);
            }
            writer.outputStream.flush();
            writer.close();
            writer = null;
            if (total >= 0 && info.getCurBytes() != total) {
                throw new BaseException(ERROR_LENGTH, "got " + info.getCurBytes() + " of " + total + " bytes");
            }
            info.totalBytes = info.getCurBytes();
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new BaseException(1039, "cannot move the download to " + target);
            }
            downloadController.updateStatus(-3, null, true);
            info.isFirstSuccess = false;
        } catch (IOException | NumberFormatException e) {
            throw new BaseException(ERROR_IO, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // the attempt has failed or stopped already
                }
            }
            if (connection != null) {
                connection.close();
            }
        }
    }
}
