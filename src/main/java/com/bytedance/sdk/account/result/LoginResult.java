package com.bytedance.sdk.account.result;

/** Outcome of an account login request: the logged-in user's session, or the error. */
public class LoginResult {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public long userId;
    public String sessionKey;
    public boolean isNewUser;

    public LoginResult(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }
}
