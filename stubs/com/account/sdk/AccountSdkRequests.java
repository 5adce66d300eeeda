// Stand-in for the account SDK's API object (what the first commit's ApiFactory/MobileAuthApi
// would build: bind or change the mobile, SMS code and login, logout, account switch, platform
// unbind, carrier login) and its setup, which are not on the class path. AccountModel calls it.
// The SMS code, code login, logout, switch, bind and change requests are posted (form fields)
// through the app's network that init hands it, to the passport paths of the host it is given
// (the API server stand-in's when its setting, buzz.api.server, is set), off the main thread; the
// answer reaches the callback on the main thread: the user of a success as UserInfo (its number
// as its connected "mobile"), a refusal with the answer's error_code and description, or
// ERROR_UNAVAILABLE when no answer came. The
// code-login continuation and platform unbind are refused at once; the carrier-login listener
// declares no result, so those requests just end.
package com.account.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.account.SwitchAccountCallback;
import com.ss.android.account.entity.ConnectEntity;
import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.BaseResponseCallback;
import com.bytedance.sdk.account.api.response.DataResponse;
import com.bytedance.sdk.account.api.response.UserResponse;
import com.bytedance.sdk.account.data.ApiRequestBase;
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
import com.bytedance.sdk.account.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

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
        MobileBindData data = new MobileBindData(mobile, password, captcha, null, 0);
        post("/passport/mobile/bind/v1/", params("mobile", mobile, "code", code), data, (success, answer) -> {
            data.result = answer;
            if (success) {
                callback.onSuccess(new DataResponse<>(true, 0, data));
            } else {
                callback.onError(new DataResponse<>(false, data.errorCode, data), data.errorCode);
            }
        });
    }

    public void changeMobile(String mobile, String captcha, String code, ChangeMobileCallback callback) {
        MobileChangeData data = new MobileChangeData(null, mobile, code);
        post("/passport/mobile/change/v1/", params("mobile", mobile, "code", code), data, (success, answer) -> {
            data.result = answer;
            if (success) {
                callback.onSuccess(new DataResponse<>(true, 0, data));
            } else {
                callback.onError(new DataResponse<>(false, data.errorCode, data), data.errorCode);
            }
        });
    }

    public void smsLogin(String mobile, String code, String captcha, SmsLoginCallback callback) {
        TicketData data = new TicketData(null, null, null);
        post("/passport/mobile/sms_login_only/", params("mobile", mobile, "code", code), data, (success, answer) -> {
            data.result = answer;
            if (callback == null) {
                return;
            }
            if (success) {
                data.userId = String.valueOf(answer.userId);
                callback.onSuccess(new DataResponse<>(true, 0, data));
            } else {
                callback.onError(new DataResponse<>(false, data.errorCode, data), data.errorCode);
            }
        });
    }

    public void smsLoginContinue(String mobile, String smsCodeKey, SmsLoginContinueCallback callback) {
        if (callback != null) {
            callback.onError(refusal(new TicketData(null, null, null)), ERROR_UNAVAILABLE);
        }
    }

    public void sendCode(String mobile, String captcha, int type, int unbindExist, String ticket, int checkRegister, int autoRead, SendCodeCallback callback) {
        PhoneCodeData data = new PhoneCodeData(mobile, null);
        Map<String, String> params = params("mobile", mobile, "type", String.valueOf(type));
        post("/passport/mobile/send_code/v1/", params, data, (success, answer) -> {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess(new DataResponse<>(true, 0, data));
            } else {
                callback.onError(new DataResponse<>(false, data.errorCode, data), data.errorCode);
            }
        });
    }

    public void logout(BaseResponseCallback<BaseResponse> callback) {
        post("/passport/user/logout/", new HashMap<>(), new TicketData(null, null, null),
                (success, answer) -> callback.handleResponse(success ? new BaseResponse(true, 0) : refusal()));
    }

    public void unbindPlatform(String platform, BaseResponseCallback<BaseResponse> callback) {
        callback.handleResponse(refusal());
    }

    public void switchAccount(String switchUid, SwitchAccountCallback callback) {
        TicketData data = new TicketData(null, switchUid, null);
        post("/passport/account/switch/", params("switch_uid", switchUid), data, (success, answer) -> {
            if (success) {
                UserResponse response = new UserResponse(true, 0);
                response.userId = switchUid;
                response.userInfo = answer;
                callback.onSuccess(response);
            } else {
                callback.onError(new DataResponse<>(false, data.errorCode, data), data.errorCode);
            }
        });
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

    /** What a request's callback hears: success and, then, the user the answer names. */
    private interface Answer {
        void accept(boolean success, UserInfo user);
    }

    private static Map<String, String> params(String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Posts params to path on a worker thread and hands the answer to answer on the main thread;
     * a refusal's (or a failed request's) code and message are set on data.
     */
    private static void post(String path, Map<String, String> params, ApiRequestBase data, Answer answer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            UserInfo user = null;
            data.errorCode = ERROR_UNAVAILABLE;
            data.sessionId = MESSAGE_UNAVAILABLE;
            try {
                String server = System.getProperty("buzz.api.server");
                String url = (server != null ? server : "https://" + config.getHost()) + path;
                JSONObject json = new JSONObject(config.getNetwork().executePost(0, url, params));
                JSONObject body = json.optJSONObject("data");
                success = "success".equals(json.optString("message"));
                if (success) {
                    data.errorCode = 0;
                    data.sessionId = null;
                    if (body != null && body.has("user_id")) {
                        user = new UserInfo();
                        user.userId = body.getLong("user_id");
                        user.rawData = body;
                        user.isNewUser = false;
                        // the number the user signs in with is their connected mobile
                        if (body.has("mobile")) {
                            ConnectEntity mobile = new ConnectEntity();
                            mobile.platform = "mobile";
                            mobile.loggedIn = true;
                            mobile.screenName = body.getString("mobile");
                            user.entities.put(mobile.platform, mobile);
                        }
                    }
                } else if (body != null) {
                    data.errorCode = body.optInt("error_code", ERROR_UNAVAILABLE);
                    data.sessionId = body.optString("description", MESSAGE_UNAVAILABLE);
                }
            } catch (Exception e) {
                // no answer: the request is refused as unavailable
            }
            boolean result = success;
            UserInfo resultUser = user;
            main.post(() -> answer.accept(result, resultUser));
        }, "account-sdk").start();
    }

    private static BaseResponse refusal() {
        BaseResponse response = new BaseResponse(false, ERROR_UNAVAILABLE);
        response.message = MESSAGE_UNAVAILABLE;
        return response;
    }

    private static <T extends ApiRequestBase> DataResponse<T> refusal(T data) {
        DataResponse<T> response = new DataResponse<>(false, ERROR_UNAVAILABLE, data);
        response.message = MESSAGE_UNAVAILABLE;
        return response;
    }
}
