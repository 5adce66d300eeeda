// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/** Opens GET connections for downloads. */
public interface HttpService {
    HttpConnection createConnection(int downloadId, String url, List<HttpHeader> headers) throws IOException;
}
