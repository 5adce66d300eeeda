/*
 * Callback base typed by the response it handles; subclasses implement handleResponse for a
 * BaseResponse subtype, and mSuccess is a public flag with no behavior of its own here.
 */
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.mobile.BaseApiCallback;

public abstract class BaseResponseCallback<T extends BaseResponse> extends BaseApiCallback {
    public boolean mSuccess;

    public abstract void handleResponse(T t);
}
