// Stand-in for ByteGlide's OkHttp url-list fetcher (ByteGlide is not served; Glide 4.11 is): tries
// each url of the model in order until processResponse gives a stream.
package com.bumptech.glide.integration.okhttp3;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bytedance.glide.ttnet.ImageUrlListModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUrlListStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory client;
    private final ImageUrlListModel model;
    private volatile Call call;
    private volatile boolean cancelled;

    public OkHttpUrlListStreamFetcher(Call.Factory client, ImageUrlListModel model, Options options) {
        this.client = client;
        this.model = model;
    }

    /** The body stream of a successful response; any other response fails this url. */
    protected InputStream processResponse(Response response, long contentLength) throws IOException {
        if (response == null || !response.isSuccessful() || response.body() == null) {
            throw new HttpException(response == null ? "no response" : response.message(),
                    response == null ? HttpException.UNKNOWN : response.code());
        }
        return response.body().byteStream();
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Exception last = new IOException("no url");
        for (GlideUrl url : model.getUrls()) {
            if (cancelled) {
                callback.onLoadFailed(new IOException("request is cancel"));
                return;
            }
            try {
                Request.Builder builder = new Request.Builder().url(url.toStringUrl());
                for (Map.Entry<String, String> entry : url.getHeaders().entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
                call = client.newCall(builder.build());
                Response response = call.execute();
                long length = response.body() == null ? -1 : response.body().contentLength();
                callback.onDataReady(processResponse(response, length));
                return;
            } catch (Exception e) {
                last = e;
            }
        }
        callback.onLoadFailed(last);
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
