package com.bytedance.sdk.account.api.response;

public final class UserResponse extends BaseResponse {
    public String userId;

    public UserResponse(boolean success, int errorCode) {
        // Always stores 10001 as errorCode, whatever errorCode is passed in.
        super(success, 10001);
    }
}
