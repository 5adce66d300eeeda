// Stand-in for the TTNet SDK's client factory. The TTNet stack (and its Cronet engine) is not
// available: the client it makes sends its requests through OkHttp.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public final class TTNetClientFactory {
    private static final OkHttpClient OK_HTTP = new OkHttpClient();

    private TTNetClientFactory() {
    }

    public static boolean isCronetEnabled() {
        // Fixed at false in this stub, since the clients it makes send through OkHttp and no
        // Cronet engine is ever loaded.
        return false;
    }

    /** A client for the given base url (unused: requests carry whole urls). */
    public static Client create(String baseUrl) {
        return request -> new SsCall() {
            private final Call call = OK_HTTP.newCall(toOkHttp(request));

            @Override
            public Response execute() throws IOException {
                okhttp3.Response response = call.execute();
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                final ResponseBody body = response.body();
                TypedInput input = body == null ? null : new TypedInput() {
                    @Override
                    public String mimeType() {
                        return body.contentType() == null ? null : body.contentType().toString();
                    }

                    @Override
                    public long length() {
                        return body.contentLength();
                    }

                    @Override
                    public InputStream in() {
                        return body.byteStream();
                    }
                };
                return new Response(request.getUrl(), response.code(), headers, input);
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private static okhttp3.Request toOkHttp(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        return builder.build();
    }
}
