/*
 * Sends an HTTP HEAD through the shared OkHttp client from DownloaderFactory and exposes the
 * response status and headers as an HttpHeadConnection, formatting each header value with
 * ChunkUtils.formatHeaderValue the same way OkHttpConnectionFactory does.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HttpHeadConnection;
import com.ss.android.socialbase.downloader.network.HttpHeadService;
import com.ss.android.socialbase.downloader.e.ChunkUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpHeadFactory implements HttpHeadService {

    @Override
    public final HttpHeadConnection createConnection(String str, List<HttpHeader> list) throws IOException {
        final OkHttpClient client = DownloaderFactory.getHttpClient();
        if (client != null) {
            // head() makes the request HEAD, so the server returns headers only, without a body.
            Request.Builder method = new Request.Builder().url(str).head();
            if (list != null && list.size() > 0) {
                for (HttpHeader httpHeader : list) {
                    method.addHeader(httpHeader.name, ChunkUtils.formatHeaderValue(httpHeader.value));
                }
            }
            final Call newCall = client.newCall(method.build());
            // Runs synchronously on the caller's thread; transport errors propagate as
            // IOException.
            final Response execute = newCall.execute();
            if (execute != null) {
                // The returned connection only reads from the captured response and has no close
                // method; cancel cancels the call unless it is already cancelled.
                return new HttpHeadConnection() {
                    @Override
                    public final int getResponseCode() throws IOException {
                        return execute.code();
                    }

                    @Override
                    public final void cancel() {
                        if (newCall != null && !newCall.isCanceled()) {
                            newCall.cancel();
                        }
                    }

                    @Override
                    public final String getResponseHeaderField(String name) {
                        return execute.header(name);
                    }
                };
            }
            throw new IOException("can't get response");
        }
        throw new IOException("can't get httpClient");
    }
}
