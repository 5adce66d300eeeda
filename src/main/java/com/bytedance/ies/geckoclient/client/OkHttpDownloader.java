/*
 * Implements the downloader on OkHttp: a GET that returns the body as a string, a form POST, and a
 * GET streamed into a file. The constructor builds two static clients from two static builders,
 * one for requests and one for downloads, so each new instance replaces both clients for every
 * user of the class. A non-200 status closes the response and surfaces as a NetworkErrorException
 * carrying the code, and a failure while writing closes the sink and the response before
 * rethrowing.
 */
package com.bytedance.ies.geckoclient.client;

import android.accounts.NetworkErrorException;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class OkHttpDownloader implements Downloader {
    /**
     * The builders are public and static, so timeouts or interceptors must be set on them before
     * an instance is constructed if they are to reach client and downloadClient.
     */
    public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public static OkHttpClient.Builder downloadClientBuilder = new OkHttpClient.Builder();
    public static OkHttpClient client;
    public static OkHttpClient downloadClient;

    public OkHttpDownloader() {
        client = clientBuilder.build();
        downloadClient = downloadClientBuilder.build();
    }

    /**
     * Flushes and then closes a sink, tolerating null and dropping any IOException so that cleanup
     * never hides the error being rethrown.
     */
    private void closeSink(BufferedSink sink) {
        if (sink == null) {
            return;
        }
        try {
            sink.flush();
            sink.close();
        } catch (IOException e) {
            // do nothing!
        }
    }

    @Override
    public final String get2(String url) throws Exception {
        Request request = new Request.Builder().get().url(url).build();
        // Builds a new client from clientBuilder on every call, so changes made to the builder
        // after construction still apply here.
        OkHttpClient client = clientBuilder.build();
        Response resp = client.newCall(request).execute();
        if (resp.code() != 200) {
            resp.close();
            throw new NetworkErrorException("status code = " + resp.code());
        }

        // string() reads the whole body into memory and closes the response.
        return resp.body().string();
    }

    @Override
    public final String post2(String url, List<Pair<String, String>> parameters) throws Exception {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // An empty list gives an empty form body, which is still sent as a POST.
        if (parameters.size() > 0) {
            for (Pair<String, String> pair : parameters) {
                bodyBuilder.add(pair.first, pair.second);
            }
        }
        Request request = new Request.Builder().url(url).post(bodyBuilder.build()).build();

        Response resp = client.newCall(request).execute();
        // The response is closed unread, and null comes back for any status.
        resp.close();
        return null;
    }

    @Override
    public final boolean download(String from, String to) throws Exception {
        Request request = new Request.Builder().get().url(from).build();
        Response resp = downloadClient.newCall(request).execute();
        if (resp.code() != 200) {
            resp.close();
            throw new NetworkErrorException("status code = " + resp.code());
        }
        ResponseBody body = resp.body();
        BufferedSource source = body.source();
        long total = body.contentLength();
        // Okio.sink creates or truncates this file; if its parent directory does not exist, a
        // FileNotFoundException follows.
        File file = new File(to);
        BufferedSink sink = null;

        try {
            sink = Okio.buffer(Okio.sink(file));
        } catch (FileNotFoundException e) {
            // The sink is still null here, so only the response is released before the
            // FileNotFoundException goes back to the caller.
            closeSink(sink);
            resp.close();
            throw e;
        }

        long sum = 0;
        // Each pass moves at most 2048 bytes from the source into the sink's buffer.
        long step = 2048;
        long progress = -1;

        while (true) {
            try {
                // read returns -1 at the end of the stream, which ends the loop.
                long count = source.read(sink.buffer(), step);
                if (count == -1) {
                    break;
                }
                sum  += count;
                // now counts tenths of a percent, so 5,000 of 20,000 bytes gives 250, that is 25.0
                // percent.
                long now = (int) (sum * 1000 / total);
                // progress starts at -1, so the first read always passes this check; after that,
                // only a rise of at least one tenth of a percent updates it.
                if (now - progress >= 1) {
                    progress = now;
                    StringBuilder logSb = new StringBuilder();
                    // now / 10 and now % 10 split the value into whole percent and tenths, so 253
                    // becomes 25.3.
                    logSb.append("download progress:").append(now / 10).append(".").append(now % 10);
                }
            } catch (IOException e) {
                closeSink(sink);
                resp.close();
                throw e;
            }
        }

        try {
            // Catches any Exception, not only IOException, so every failure here also releases the
            // sink and the response.
            sink.writeAll(source);
        } catch (Exception e) {
            closeSink(sink);
            resp.close();
            throw e;
        }

        // The status was already checked before the file at to was opened.
        resp.close();
        // Closing the sink writes out the bytes the loop left in its buffer, and only then is the
        // file complete.
        sink.close();
        return true;
    }
}
