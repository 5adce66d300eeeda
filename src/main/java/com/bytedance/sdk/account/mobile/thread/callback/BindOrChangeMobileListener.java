package com.bytedance.sdk.account.mobile.thread.callback;

import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.MobileBindData;
import com.bytedance.sdk.account.task.login.callback.PasswordLoginCallback;

/** Result of binding a mobile number (a password login with the number and its code). */
public abstract class BindOrChangeMobileListener extends PasswordLoginCallback {
    public abstract void onLoginSuccess(DataResponse<MobileBindData> response);

    public abstract void onLoginError(DataResponse<MobileBindData> response, String errorMsg);

    public abstract void onNetworkError(DataResponse<MobileBindData> response, int error);
}
