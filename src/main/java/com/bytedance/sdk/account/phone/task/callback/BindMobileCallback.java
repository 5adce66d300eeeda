package com.bytedance.sdk.account.phone.task.callback;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.MobileBindData;

/** Result callback of the account SDK's bind-mobile request. */
public abstract class BindMobileCallback {
    /** A result as the SDK delivers it, before it is typed. */
    public abstract void onResponse(BaseResponse response);

    /** The number was bound. */
    public abstract void onSuccess(DataResponse<MobileBindData> response);

    /** The server asks for the picture captcha first; captcha is the picture (Base64). */
    public abstract void onNeedCaptcha(BaseResponse response, String captcha);

    /** Binding failed with the server's error code. */
    public abstract void onError(DataResponse<MobileBindData> response, int errorCode);
}
