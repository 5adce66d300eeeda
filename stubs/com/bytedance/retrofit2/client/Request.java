// Stand-in for the TTNet retrofit fork's request (url and headers), built with Request.Builder.
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    private final String url;
    private final List<Header> headers;

    Request(String url, List<Header> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public static final class Builder {
        private String url;
        private final List<Header> headers = new ArrayList<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers.addAll(headers);
            return this;
        }

        public Request build() {
            return new Request(url, headers);
        }
    }
}
