package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/** An http request answered with a failure status code. */
public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(int statusCode, String msg) {
        super(msg);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
