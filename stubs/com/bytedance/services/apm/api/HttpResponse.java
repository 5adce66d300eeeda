// Stand-in for the APM SDK's HTTP response: a status code and the body.
package com.bytedance.services.apm.api;

public final class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
