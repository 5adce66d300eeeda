/*
 * Declares the account operations offered to callers: sending a code, logging in, fetching the
 * current user, editing the profile, submitting details, binding and unbinding accounts, changing
 * the password, toggling auto-login and verifying a phone number. Every method returns void, so
 * results come back only through an argument; eight of the ten take an accountHost string.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.request.CodeRequest;
import com.bytedance.sdk.account.api.request.LoginParams;
import com.bytedance.sdk.account.api.response.BaseResponseCallback;
import com.bytedance.sdk.account.api.response.UserResponse;
import com.bytedance.sdk.account.task.request.params.BindParams;
import com.bytedance.sdk.account.task.request.params.DetailParams;
import com.bytedance.sdk.account.task.request.params.PasswordParams;
import com.bytedance.sdk.account.task.request.params.ProfileParams;
import com.bytedance.sdk.account.task.request.params.UnbindParams;
import com.bytedance.sdk.account.task.request.params.VerifyParams;

public interface AccountApi {

    void sendCode(String accountHost, CodeRequest request);

    void requestLogin(LoginParams loginParams);

    /**
     * The only method here taking a typed callback; it receives a UserResponse.
     */
    void getUserInfo(BaseResponseCallback<UserResponse> callback);

    void updateProfile(String accountHost, ProfileParams params);

    void submitDetails(String accountHost, String type, int flag, int isEdit, String ticket, int startTime, int endTime, DetailParams params);

    void bindAccount(String accountHost, String type, BindParams params);

    void unbindAccount(String accountHost, String type, String ticket, UnbindParams params);

    void changePassword(String accountHost, String password, String newPassword, PasswordParams params);

    void setAutoLogin(String accountHost, boolean autoLogin, ProfileParams params);

    void verifyPhone(String accountHost, String countryCode, String phoneNumber, String code, VerifyParams params);
}
