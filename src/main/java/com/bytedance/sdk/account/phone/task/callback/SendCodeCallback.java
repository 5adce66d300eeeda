package com.bytedance.sdk.account.phone.task.callback;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.PhoneCodeData;

/** Result callback of the account SDK's send-SMS-code request. */
public abstract class SendCodeCallback {
    /** A result as the SDK delivers it, before it is typed. */
    public abstract void onResponse(BaseResponse response);

    /** The code was sent. */
    public abstract void onSuccess(DataResponse<PhoneCodeData> response);

    /** The server asks for the picture captcha first; captcha is the picture (Base64). */
    public abstract void onNeedCaptcha(BaseResponse response, String captcha);

    /** Sending failed with the server's error code. */
    public abstract void onError(DataResponse<PhoneCodeData> response, int errorCode);
}
