/*
 * Immutable wrapper around an integer error code, passed to AccountCallback.onError.
 */
package com.bytedance.sdk.account.api;

public final class ErrorCode {

    public final int code;

    public ErrorCode(int code) {
        this.code = code;
    }
}
