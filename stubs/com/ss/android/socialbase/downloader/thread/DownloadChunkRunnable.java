// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.thread;

/**
 * A runnable for one chunk of a download. This stand-in downloads each file in one piece, so a
 * download has none; pause and cancel only mark it.
 */
public class DownloadChunkRunnable {
    public volatile boolean paused;
    public volatile boolean canceled;

    public void pause() {
        paused = true;
    }

    public void cancel() {
        canceled = true;
    }
}
