// Stand-in for the account SDK behind AccountModel (passport requests: bind or change the mobile,
// SMS code and login, logout, unbind, user info, carrier login), which is not on the class path.
// It makes no request: listeners and callbacks that can hear a result get a failure with
// ERROR_UNAVAILABLE at once (the SMS code's callback too); the other SDK callback types here
// declare no result methods, so those requests just end. Nobody is ever signed in.
package com.account.sdk;

import android.content.Context;

import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.PhoneCodeData;
import com.bytedance.sdk.account.phone.task.callback.BindMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.ChangeMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaLoginListener;
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginContinueCallback;
import com.ss.android.application.social.account.business.model.AccountRequests;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.model.callback.LoginCallback;
import com.ss.android.application.social.account.business.model.callback.UserInfoCallback;

public final class AccountSdkRequests implements AccountRequests {
    public static final int ERROR_UNAVAILABLE = -1;
    public static final String MESSAGE_UNAVAILABLE = "Account service is not available";

    /** The SDK would be configured here; the stand-in needs no setup. */
    public static void ensureInitialized(Context context) {
    }

    @Override
    public void requestWithAuth(Context context, String accessToken, String userId, BindMobileCallback callback) {
    }

    @Override
    public void requestWithCode(Context context, String code, String state, SmsLoginContinueCallback callback) {
    }

    @Override
    public void requestWithBody(Context context, String mId, String body, String isVerified, ChangeMobileCallback callback) {
    }

    @Override
    public void requestWithOptions(Context context, String apiVersion, String rsaCodeVerifier, String userId, SmsLoginCallback callback) {
    }

    @Override
    public void submitListener(Context context, AccountActionListener accountActionListener) {
        if (accountActionListener != null) {
            accountActionListener.onError(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        }
    }

    @Override
    public void updateTimestamp(Context context, long timestamp, LoginCallback callback) {
        if (callback != null) {
            callback.onLoginFailed(ERROR_UNAVAILABLE);
        }
    }

    @Override
    public void refreshUserInfo(Context context, String platform, int updateStatus, int page, Boolean notifyListener, UserInfoCallback callback) {
        if (callback != null) {
            callback.onUserInfoFailed(ERROR_UNAVAILABLE, 0);
        }
    }

    @Override
    public void requestWithListener(Context context, String token, AccountActionListener accountActionListener) {
        if (accountActionListener != null) {
            accountActionListener.onError(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        }
    }

    @Override
    public void requestPaged(Context context, String apiVersion, String rsaCodeVerifier, int updateStatus, int page, SendCodeCallback callback) {
        if (callback != null) {
            DataResponse<PhoneCodeData> response = new DataResponse<>(false, ERROR_UNAVAILABLE, new PhoneCodeData(apiVersion, null));
            response.message = MESSAGE_UNAVAILABLE;
            callback.onError(response, ERROR_UNAVAILABLE);
        }
    }

    @Override
    public void requestByName(Context context, String clientKey, GsmaLoginListener callback) {
    }

    @Override
    public void requestWithTimestamp(Context context, String clientKey, long timestamp, boolean isSafe, GsmaLoginListener callback) {
    }

    /** Not configured: no account status. */
    @Override
    public int getStatus(Context context) {
        return 0;
    }
}
