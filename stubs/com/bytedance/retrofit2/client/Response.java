// Stand-in for the TTNet retrofit fork's raw response: status, headers and body.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedInput;

import java.util.List;

public final class Response {
    private final String url;
    private final int status;
    private final List<Header> headers;
    private final TypedInput body;

    public Response(String url, int status, List<Header> headers, TypedInput body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    /** The first header of that name (case ignored), or null. */
    public Header getFirstHeader(String name) {
        for (Header header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public TypedInput getBody() {
        return body;
    }
}
