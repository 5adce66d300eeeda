/*
 * Common response fields: success and the final errorCode are set at construction, while message,
 * status, token and json are left to be filled in later.
 */
package com.bytedance.sdk.account.api.response;

import org.json.JSONObject;

public class BaseResponse {
    public boolean success;
    public String message;
    public int status;

    public final int errorCode;
    public String token;
    public JSONObject json;

    public BaseResponse(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }
}
