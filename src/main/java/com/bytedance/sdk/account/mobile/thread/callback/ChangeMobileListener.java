package com.bytedance.sdk.account.mobile.thread.callback;

import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.MobileChangeData;
import com.bytedance.sdk.account.task.login.callback.CodeLoginCallback;

/** Result of changing the mobile number (a code login with the new number). */
public abstract class ChangeMobileListener extends CodeLoginCallback {
    public abstract void onLoginSuccess(DataResponse<MobileChangeData> response);

    public abstract void onLoginError(DataResponse<MobileChangeData> response, String errorMsg);

    public abstract void onNetworkError(DataResponse<MobileChangeData> response, int error);
}
