// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

/** The default retry delay; retries here follow at once. */
public final class DefaultRetryDelayCalculator {
}
