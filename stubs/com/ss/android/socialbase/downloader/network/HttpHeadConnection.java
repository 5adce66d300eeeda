// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/** A HEAD request's answer. */
public interface HttpHeadConnection {
    int getResponseCode() throws IOException;

    String getResponseHeaderField(String name);

    void cancel();
}
