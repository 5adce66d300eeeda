// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

/** The default chunk count; this stand-in downloads each file in one piece, so it has nothing to compute. */
public final class DefaultChunkCountCalculator {
}
