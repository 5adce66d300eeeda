/*
 * Response adding a user id and UserInfo to BaseResponse; the constructor sets only success and
 * errorCode, leaving both new fields null until assigned.
 */
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.user.UserInfo;

public final class UserResponse extends BaseResponse {
    public String userId;
    public UserInfo userInfo;

    public UserResponse(boolean success, int errorCode) {
        super(success, errorCode);
    }
}
