// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/** Sends HEAD requests. */
public interface HttpHeadService {
    HttpHeadConnection createConnection(String url, List<HttpHeader> headers) throws IOException;
}
