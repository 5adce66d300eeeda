// Stand-in for the TTNet retrofit fork's typed response: the raw response and its converted body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Response;

public final class HttpResponse<T> {
    private final Response raw;
    private final T body;

    public HttpResponse(Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public Response getRaw() {
        return raw;
    }

    public T getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return raw != null && raw.isSuccessful();
    }
}
