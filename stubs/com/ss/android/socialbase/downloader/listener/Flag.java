// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

/** A yes/no switch a task carries. */
public interface Flag {
    boolean isSet();
}
