// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

/** A speed figure computed from two values. */
public interface SpeedProvider {
    long calculate(int a, int b);
}
