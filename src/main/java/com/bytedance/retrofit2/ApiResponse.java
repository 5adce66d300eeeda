package com.bytedance.retrofit2;

/**
 * Response of the network layer's retrofit fork: the HTTP status code and the converted body.
 */
public final class ApiResponse<T> {
    private final int code;
    private final T body;

    public ApiResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
