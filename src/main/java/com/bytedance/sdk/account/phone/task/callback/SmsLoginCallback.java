package com.bytedance.sdk.account.phone.task.callback;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.TicketData;

/** Result callback of the account SDK's SMS-code login. */
public abstract class SmsLoginCallback {
    /** A result as the SDK delivers it, before it is typed. */
    public abstract void onResponse(BaseResponse response);

    /** Signed in. */
    public abstract void onSuccess(DataResponse<TicketData> response);

    /** The server asks for the picture captcha first; captcha is the picture (Base64). */
    public abstract void onNeedCaptcha(BaseResponse response, String captcha);

    /** The login failed with the server's error code. */
    public abstract void onError(DataResponse<TicketData> response, int errorCode);
}
