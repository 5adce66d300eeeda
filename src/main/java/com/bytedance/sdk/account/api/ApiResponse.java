/*
 * Result of an account API call; the constructor sets only success, while errorCode, errorMessage,
 * data, userInfo and token are public fields assigned afterwards and start as 0 or null.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.user.UserProfile;

import org.json.JSONObject;

public final class ApiResponse {

    public boolean success;

    public ApiResponse(boolean success) {
        this.success = success;
    }

    public int errorCode;

    public String errorMessage;

    public JSONObject data;

    public UserProfile userInfo;

    public String token;
}
