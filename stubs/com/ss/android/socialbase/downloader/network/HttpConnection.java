// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/** An open GET: its status, headers and body. */
public interface HttpConnection {
    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    String getResponseHeaderField(String name);

    void cancel();

    void close();
}
