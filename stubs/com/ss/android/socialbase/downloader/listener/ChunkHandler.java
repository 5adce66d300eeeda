// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

/** Decides whether it handles a byte range itself, running the action when it does. */
public interface ChunkHandler {
    boolean handle(long offset, long length, Action action);
}
