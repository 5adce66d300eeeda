package com.bytedance.framwork.core.monitor.internal;

import java.io.IOException;

/** An http status failure reported by the monitor uploader. */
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
