package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.data.ApiRequestBase;

public final class DataResponse<T extends ApiRequestBase> extends BaseResponse {

    public T t;

    public DataResponse(boolean success, int errorCode, T t) {
        super(success, errorCode);
        this.t = t;

        // t must be non-null; status and message are copied from its errorCode and sessionId.
        this.status = t.errorCode;
        this.message = t.sessionId;
    }
}
