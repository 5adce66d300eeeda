package com.bytedance.sdk.account.api.account;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.UserResponse;

/** Result callback of the account SDK's account switch (MobileAuthApi.switchAccount). */
public abstract class SwitchAccountCallback {
    /** Signed in as the account switched to; the response carries its user. */
    public abstract void onSuccess(UserResponse response);

    /** The switch failed with the server's error code. */
    public abstract void onError(BaseResponse response, int errorCode);
}
