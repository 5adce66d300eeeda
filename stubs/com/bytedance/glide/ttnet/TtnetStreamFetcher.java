// Stand-in for ByteGlide's TTNet stream fetcher (not served): tries each url of the model in
// order through the TTNet client stand-in until processResponse gives a stream.
package com.bytedance.glide.ttnet;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bytedance.retrofit2.HttpResponse;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.TTNetClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtnetStreamFetcher implements DataFetcher<InputStream> {
    private final ImageUrlListModel model;
    /**
     * The empty base url does no harm here: create ignores it, and each request built in loadData
     * carries the whole url of its GlideUrl.
     */
    private final Client client = TTNetClientFactory.create("");
    private volatile SsCall call;
    private volatile boolean cancelled;

    public TtnetStreamFetcher(ImageUrlListModel model, Options options) {
        this.model = model;
    }

    /** The body stream of a successful response; any other response fails this url. */
    protected InputStream processResponse(HttpResponse<TypedInput> response) throws IOException {
        if (response == null || !response.isSuccessful() || response.getBody() == null) {
            throw new IOException("response is not success");
        }
        return response.getBody().in();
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
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, String> entry : url.getHeaders().entrySet()) {
                    headers.add(new Header(entry.getKey(), entry.getValue()));
                }
                call = client.newSsCall(new Request.Builder().url(url.toStringUrl()).headers(headers).build());
                Response raw = call.execute();
                callback.onDataReady(processResponse(new HttpResponse<>(raw, raw.getBody())));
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
        SsCall current = call;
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
