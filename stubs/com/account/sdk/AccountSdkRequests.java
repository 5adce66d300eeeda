// Stand-in for the account SDK's API object (what the first commit's ApiFactory/MobileAuthApi
// would build: bind or change the mobile, SMS code and login, logout, account switch, platform
// unbind, carrier login) and its setup, which are not on the class path. AccountModel calls it.
// It makes no request: every callback that can hear a result gets a failure with
// ERROR_UNAVAILABLE at once; the carrier-login listener declares no result, so those requests
// just end. Nobody is ever signed in.
package com.account.sdk;

import android.content.Context;

import com.bytedance.sdk.account.api.account.SwitchAccountCallback;
import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.BaseResponseCallback;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.data.MobileBindData;
import com.bytedance.sdk.account.data.MobileChangeData;
import com.bytedance.sdk.account.data.PhoneCodeData;
import com.bytedance.sdk.account.data.TicketData;
import com.bytedance.sdk.account.phone.task.callback.BindMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.ChangeMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaLoginListener;
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginContinueCallback;

import java.util.Map;

public final class AccountSdkRequests {
    public static final int ERROR_UNAVAILABLE = -1;
    public static final String MESSAGE_UNAVAILABLE = "Account service is not available";

    /** What the app hands the SDK at setup. */
    public interface Config {
        boolean isTestEnvironment();

        String getHost();

        Network getNetwork();

        Context getApplicationContext();
    }

    /** The app's network, through which the SDK would make its requests. */
    public interface Network {
        String executeGet(int type, String url) throws Exception;

        int checkResponseException(Context context, Throwable exception);

        String executePost(int type, String url, Map<String, String> params) throws Exception;
    }

    private static final AccountSdkRequests INSTANCE = new AccountSdkRequests();

    private static volatile Config config;

    /** The configuration given to init, or null before it. */
    public static Config getConfig() {
        return config;
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static AccountSdkRequests createMobileApi(Context context) {
        return INSTANCE;
    }

    private AccountSdkRequests() {
    }

    public void bindMobile(String mobile, String code, String captcha, String password, BindMobileCallback callback) {
        callback.onError(refusal(new MobileBindData(mobile, password, captcha, null, 0)), ERROR_UNAVAILABLE);
    }

    public void changeMobile(String mobile, String captcha, String code, ChangeMobileCallback callback) {
        callback.onError(refusal(new MobileChangeData(null, mobile, code)), ERROR_UNAVAILABLE);
    }

    public void smsLogin(String mobile, String code, String captcha, SmsLoginCallback callback) {
        if (callback != null) {
            callback.onError(refusal(new TicketData(null, null, null)), ERROR_UNAVAILABLE);
        }
    }

    public void smsLoginContinue(String mobile, String smsCodeKey, SmsLoginContinueCallback callback) {
        if (callback != null) {
            callback.onError(refusal(new TicketData(null, null, null)), ERROR_UNAVAILABLE);
        }
    }

    public void sendCode(String mobile, String captcha, int type, int unbindExist, String ticket, int checkRegister, int autoRead, SendCodeCallback callback) {
        if (callback != null) {
            callback.onError(refusal(new PhoneCodeData(mobile, null)), ERROR_UNAVAILABLE);
        }
    }

    public void logout(BaseResponseCallback<BaseResponse> callback) {
        callback.handleResponse(refusal());
    }

    public void unbindPlatform(String platform, BaseResponseCallback<BaseResponse> callback) {
        callback.handleResponse(refusal());
    }

    public void switchAccount(String switchUid, SwitchAccountCallback callback) {
        callback.onError(refusal(), ERROR_UNAVAILABLE);
    }

    public void gsmaLogin(String mobile, boolean useMobileData, GsmaLoginListener listener) {
    }

    public void gsmaLoginContinue(String codeKey, GsmaLoginListener listener) {
    }

    /** Not configured: no carrier-login status. */
    public int getStatus() {
        return 0;
    }

    public void setAuthTimestamp(long timestamp) {
    }

    private static BaseResponse refusal() {
        BaseResponse response = new BaseResponse(false, ERROR_UNAVAILABLE);
        response.message = MESSAGE_UNAVAILABLE;
        return response;
    }

    private static <T extends com.bytedance.sdk.account.data.ApiRequestBase> DataResponse<T> refusal(T data) {
        DataResponse<T> response = new DataResponse<>(false, ERROR_UNAVAILABLE, data);
        response.message = MESSAGE_UNAVAILABLE;
        return response;
    }
}
