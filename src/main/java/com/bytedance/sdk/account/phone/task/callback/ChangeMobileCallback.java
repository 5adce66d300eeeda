package com.bytedance.sdk.account.phone.task.callback;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.MobileChangeData;

/** Result callback of the account SDK's change-mobile request. */
public abstract class ChangeMobileCallback {
    /** A result as the SDK delivers it, before it is typed. */
    public abstract void onResponse(BaseResponse response);

    /** The number was changed. */
    public abstract void onSuccess(DataResponse<MobileChangeData> response);

    /** The server asks for the picture captcha first; captcha is the picture (Base64). */
    public abstract void onNeedCaptcha(BaseResponse response, String captcha);

    /** Changing failed with the server's error code. */
    public abstract void onError(DataResponse<MobileChangeData> response, int errorCode);
}
