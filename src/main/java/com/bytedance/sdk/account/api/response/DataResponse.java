package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.data.ApiRequestBase;

public final class DataResponse<T extends ApiRequestBase> extends BaseResponse {

    public T data;

    public DataResponse(boolean success, int errorCode, T data) {
        super(success, errorCode);
        this.data = data;

        // data must be non-null; status and message are copied from its errorCode and sessionId.
        this.status = data.errorCode;
        this.message = data.sessionId;
    }
}
