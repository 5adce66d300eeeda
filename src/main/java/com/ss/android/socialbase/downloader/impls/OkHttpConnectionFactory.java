/*
 * Opens an HTTP GET through the shared OkHttp client from DownloaderFactory and exposes the
 * response as an HttpConnection. Each header value passes through ChunkUtils.formatHeaderValue,
 * and the call runs synchronously on the caller's thread. A gzip-encoded body is unwrapped before
 * it is handed out, and the returned object ties cancel and close to the same Call and body.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpService;
import com.ss.android.socialbase.downloader.e.ChunkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpConnectionFactory implements HttpService {

    @Override
    public final HttpConnection createConnection(int i, String str, List<HttpHeader> list) throws IOException {
        // Without a configured client the method throws instead of falling back to another
        // transport.
        final OkHttpClient client = DownloaderFactory.getHttpClient();
        if (client != null) {
            Request.Builder url = new Request.Builder().url(str);
            if (list != null && list.size() > 0) {
                for (HttpHeader httpHeader : list) {
                    url.addHeader(httpHeader.name, ChunkUtils.formatHeaderValue(httpHeader.value));
                }
            }
            final Call newCall = client.newCall(url.build());
            // Blocks until response headers arrive; network errors surface as IOException from
            // here.
            final Response execute = newCall.execute();
            if (execute != null) {
                final ResponseBody body = execute.body();
                // A response without a body yields null rather than an exception.
                if (body == null) {
                    return null;
                }
                InputStream stream = body.byteStream();
                String encoding = execute.header("Content-Encoding");
                // unwrap gzip bodies that were not already decoded
                final InputStream inputStream;
                // The stream is wrapped only when Content-Encoding is gzip and it is not already a
                // GZIPInputStream. The GZIPInputStream constructor reads the gzip header, so a bad
                // header fails here, and the body is closed and the call cancelled before the
                // error is rethrown.
                try {
                    inputStream = encoding != null && "gzip".equalsIgnoreCase(encoding) && !(stream instanceof GZIPInputStream)
                            ? new GZIPInputStream(stream) : stream;
                } catch (IOException e) {
                    body.close();
                    newCall.cancel();
                    throw e;
                }
                HttpConnection connection = new HttpConnection() {
                    @Override
                    public final InputStream getInputStream() throws IOException {
                        return inputStream;
                    }

                    @Override
                    public final int getResponseCode() throws IOException {
                        return execute.code();
                    }

                    @Override
                    public final void cancel() {
                        // The isCanceled check makes repeated cancel calls harmless.
                        if (newCall != null && !newCall.isCanceled()) {
                            newCall.cancel();
                        }
                    }

                    @Override
                    public final void close() {
                        // Closes the body first and then cancels the call; any failure is
                        // swallowed so close never throws.
                        try {
                            if (body != null) {
                                body.close();
                            }
                            if (newCall != null && !newCall.isCanceled()) {
                                newCall.cancel();
                            }
                        } catch (Throwable unused) {
                        }
                    }

                    @Override
                    public final String getResponseHeaderField(String name) {
                        return execute.header(name);
                    }
                };
                return connection;
            }
            throw new IOException("can't get response");
        }
        throw new IOException("can't get httpClient");
    }
}
