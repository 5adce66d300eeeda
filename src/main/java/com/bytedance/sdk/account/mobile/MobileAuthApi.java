/*
 * Implements the phone-number account calls of MobileApi. Each call turns its arguments into an
 * ApiRequest, with a path on the ApiUrls Primary or Secondary host and parameters often passed
 * through StringEncoder, and hands it to a task object that is started at once. Results reach the
 * caller only through that task and the caller's callback. The only shared state is the context
 * field, which every method reads anew. One-tap login breaks the one-request pattern: it checks
 * the network with checkNetworkState, then chains a discover request, a web request for code and
 * state, and a final login request, testing timeout and cancel flags and GsmaTaskMonitor at each
 * stage and writing every error into one GsmaLoginResponse.
 */
package com.bytedance.sdk.account.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bytedance.common.utility.StringEncoder;
import com.bytedance.sdk.account.LogoutTask;
import com.bytedance.sdk.account.api.ApiUrls;
import com.bytedance.sdk.account.api.MobileApi;
import com.bytedance.sdk.account.api.account.AccountInfoCallback;
import com.bytedance.sdk.account.api.account.SwitchAccountCallback;
import com.bytedance.sdk.account.api.base.ApiCallback;
import com.bytedance.sdk.account.api.base.BaseApiResponse;
import com.bytedance.sdk.account.api.base.LogoutResponse;
import com.bytedance.sdk.account.api.response.GsmaAuthResponse;
import com.bytedance.sdk.account.api.response.GsmaDiscoverResponse;
import com.bytedance.sdk.account.api.response.GsmaLoginResponse;
import com.bytedance.sdk.account.monitor.GsmaTaskMonitor;
import com.bytedance.sdk.account.monitor.NetworkUtils;
import com.bytedance.sdk.account.net.ApiRequest;
import com.bytedance.sdk.account.phone.data.BindMobileData;
import com.bytedance.sdk.account.phone.data.ChangeMobileData;
import com.bytedance.sdk.account.phone.data.SendCodeData;
import com.bytedance.sdk.account.phone.data.SmsLoginContinueData;
import com.bytedance.sdk.account.phone.data.SmsLoginData;
import com.bytedance.sdk.account.phone.task.BindMobileTask;
import com.bytedance.sdk.account.phone.task.ChangeMobileTask;
import com.bytedance.sdk.account.task.GsmaContinueTask;
import com.bytedance.sdk.account.task.GsmaDiscoverTask;
import com.bytedance.sdk.account.task.GsmaLoginTask;
import com.bytedance.sdk.account.phone.task.GsmaWebLoginTask;
import com.bytedance.sdk.account.phone.task.SendCodeTask;
import com.bytedance.sdk.account.phone.task.SmsLoginContinueTask;
import com.bytedance.sdk.account.phone.task.SmsLoginTask;
import com.bytedance.sdk.account.phone.task.callback.BindMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.ChangeMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaAuthCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaDiscoverCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaLoginListener;
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginContinueCallback;
import com.bytedance.sdk.account.report.GsmaEventReporter;
import com.bytedance.sdk.account.user.AccountInfoTask;
import com.bytedance.sdk.account.user.SwitchAccountTask;
import com.bytedance.sdk.account.utils.CarrierUtils;
import com.ss.android.common.applog.CommonParams;
import com.ss.android.common.event.EventLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关于手机号的接口
 *
 */
public final class MobileAuthApi implements MobileApi {
    /**
     * Public and not final, so it can be replaced. Each method copies it into a local on entry, so
     * a replacement affects only requests started afterwards. Only the one-tap path checks it for
     * null, reporting -18; the other methods pass it to their task as it is.
     */
    public Context context;

    /**
     * Stores the context as given, with no null check or conversion.
     */
    public MobileAuthApi(Context context) {
        this.context = context;
    }

    /*****************************************
     * 以下是手机账号绑定与换绑相关 API
     ******************************************/

    @Override
    public final void bindMobile(String mobile, String code, String captcha, String password, BindMobileCallback callback) {
        Context context = this.context;
        // bindMobile always builds its data with the trailing argument 0. Every field sent below
        // is read back from bindData rather than from the raw arguments.
        BindMobileData bindData = new BindMobileData(mobile, code, captcha, password, 0);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url = TextUtils.isEmpty(null) ? ApiUrls.Primary.getUrl("/passport/mobile/bind/v1/")
                : ApiUrls.Primary.getUrl("/passport/mobile/bind/v2/");
        Map<String, String> params = new HashMap<>();
        // captcha is optional: it is sent only when non-empty and, unlike the other fields, goes
        // out without StringEncoder.
        if (!TextUtils.isEmpty(bindData.captcha)) {
            params.put("captcha", bindData.captcha);
        }
        params.put("code", StringEncoder.encode(bindData.code));
        params.put("mobile", StringEncoder.encode(bindData.mobile));
        params.put("password", StringEncoder.encode(bindData.password));
        params.put("unbind_exist", StringEncoder.encode(String.valueOf(bindData.unbindExist)));
        // mix_mode=1 is set in every request in this class that carries StringEncoder-encoded
        // fields (bind, change, sms login, discover, sms continue, send code), and in none of the
        // others.
        params.put("mix_mode", "1");
        ApiRequest apiRequest = builder.addParams(params).buildPost();
        // The callback is handed only to the task, so any result can reach the caller only through
        // it. bindMobile itself returns nothing and reports nothing.
        BindMobileTask bindTask = new BindMobileTask(context, apiRequest, bindData, callback);
        bindTask.start();
    }

    @Override
    public final void changeMobile(String mobile, String captcha, String code, ChangeMobileCallback callback) {
        // Same shape as bindMobile but on the change endpoint. mobile and code are encoded, while
        // captcha and ticket are each optional and sent unencoded.
        Context context = this.context;
        ChangeMobileData changeData = new ChangeMobileData(mobile, captcha, code);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url = ApiUrls.Primary.getUrl("/passport/mobile/change/v1/");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", StringEncoder.encode(changeData.mobile));
        if (!TextUtils.isEmpty(changeData.captcha)) {
            params.put("captcha", changeData.captcha);
        }
        params.put("code", StringEncoder.encode(changeData.code));
        params.put("mix_mode", "1");
        if (!TextUtils.isEmpty(changeData.ticket)) {
            params.put("ticket", changeData.ticket);
        }
        ApiRequest apiRequest = builder.addParams(params).buildPost();
        ChangeMobileTask changeTask = new ChangeMobileTask(context, apiRequest, changeData, callback);
        changeTask.start();
    }

    /*****************************************
     * 以下是手机号登录与发送短信验证码
     *****************************************/

    @Override
    public final void smsLogin(String mobile, String code, String captcha, SmsLoginCallback callback) {
        // Posts to sms_login_only with mobile and code encoded. As elsewhere, captcha is added raw
        // and only when non-empty.
        Context context = this.context;
        SmsLoginData loginData = new SmsLoginData(mobile, code, captcha);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url = ApiUrls.Primary.getUrl("/passport/mobile/sms_login_only/");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", StringEncoder.encode(loginData.mobile));
        if (!TextUtils.isEmpty(loginData.captcha)) {
            params.put("captcha", loginData.captcha);
        }
        params.put("code", StringEncoder.encode(String.valueOf(loginData.code)));
        params.put("mix_mode", "1");
        ApiRequest apiRequest = builder.addParams(params).buildPost();
        SmsLoginTask smsTask = new SmsLoginTask(context, apiRequest, loginData, callback);
        smsTask.start();
    }

    /*****************************************
     * 以下是一键登录相关 API
     ******************************************/

    /**
     * 一键登录：先 discover 获取授权地址，再获取 code 与 state 后登录
     *
     * @param mobile        手机号
     * @param useMobileData 是否使用流量
     * @param listener      listener
     */
    @Override
    public final void gsmaLogin(String mobile, final boolean useMobileData, final GsmaLoginListener listener) {
        // Created once per call and shared by every nested callback below. Each error branch fills
        // in its error fields just before calling listener.onError.
        final GsmaLoginResponse loginResponse = new GsmaLoginResponse(false, 10023);
        // checkNetworkState has already posted the error to the listener whenever it returns -1,
        // so this method only needs to stop. A result of 1 or 2 lets the flow continue.
        int resultCode = checkNetworkState(useMobileData, loginResponse, listener);
        if (resultCode == -1) {
            // fail to check network connection
            GsmaTaskMonitor.getInstance(this.context).update(listener);
            return;
        }
        // Discover stage. On success it starts the web request for code and state; on error it
        // forwards the discover error. Both first drop this callback from the monitor, then test
        // this callback's discoverTimedOut and cancelled flags before the listener's loginTimedOut
        // and cancelled flags.
        GsmaDiscoverCallback gsmaDiscoverListener = new GsmaDiscoverCallback() {
            @Override
            public final void onSuccess(BaseApiResponse resp) {
                GsmaDiscoverResponse resBase = (GsmaDiscoverResponse) resp;
                if (listener != null) {
                    GsmaTaskMonitor.getInstance(MobileAuthApi.this.context).remove(this);
                    // If either flag on this discover callback is set, the else branch reports -38
                    // "discover time out", so a cancelled discover is reported under that code
                    // too. When neither is set, the listener's timeout is tested before its
                    // cancel, so a listener with both flags set receives -35.
                    if (!this.discoverTimedOut && !this.cancelled) {

                        if (listener.loginTimedOut) {
                            loginResponse.errorCode = -35;
                            loginResponse.errorMessage = "gsma login time out";
                            listener.onError(loginResponse, loginResponse.errorCode);
                            return;
                        }

                        // Only the cancel branch calls GsmaEventReporter.reportCancel; the timeout
                        // branch notifies the listener without reporting.
                        if (listener.cancelled) {
                            loginResponse.errorCode = -37;
                            loginResponse.errorMessage = "request cancel";
                            listener.onError(loginResponse, loginResponse.errorCode);
                            GsmaEventReporter.reportCancel(MobileAuthApi.this.context, resBase);
                            return;
                        }

                        // Taken before the web task is built and started. Both auth callbacks
                        // subtract it and report the duration under gsma_auth_url_request before
                        // any null or flag check, so the duration is recorded even when the
                        // listener has timed out or been cancelled.
                        final long startTime = System.currentTimeMillis();
                        Context context = MobileAuthApi.this.context;
                        // The discover response's discoverUrl is used twice: as the URL of the GET
                        // request and as a separate argument to GsmaWebLoginTask.
                        String decodeUrl = resBase.discoverUrl;
                        boolean enableMobileData = useMobileData;
                        GsmaLoginListener loginListener = listener;
                        // Auth stage callback, given a GsmaAuthResponse by GsmaWebLoginTask.
                        // Success leads to the final login request with the returned code and
                        // state; failure copies the auth error into loginResponse.
                        GsmaAuthCallback authCallback = new GsmaAuthCallback() {
                            @Override
                            public final void onSuccess(BaseApiResponse response) {
                                GsmaAuthResponse authResponse = (GsmaAuthResponse) response;
                                long gsmaLoginTime = System.currentTimeMillis() - startTime;
                                // 记录获取 code 与 state 的耗时
                                GsmaEventReporter.reportDuration(MobileAuthApi.this.context, "gsma_auth_url_request", gsmaLoginTime, authResponse, null);
                                if (listener != null) {
                                    // Unlike the discover callback, the auth callbacks only update
                                    // the listener in the monitor. authCallback itself is never
                                    // registered with the monitor here, so there is nothing to
                                    // remove.
                                    GsmaTaskMonitor.getInstance(MobileAuthApi.this.context).update(listener);
                                    if (listener.loginTimedOut) {
                                        loginResponse.errorCode = -35;
                                        loginResponse.errorMessage = "gsma login time out";
                                        listener.onError(loginResponse, loginResponse.errorCode);
                                        return;
                                    }
                                    if (listener.cancelled) {
                                        loginResponse.errorCode = -37;
                                        loginResponse.errorMessage = "request cancel";
                                        listener.onError(loginResponse, loginResponse.errorCode);
                                        GsmaEventReporter.reportCancel(MobileAuthApi.this.context, authResponse);
                                        return;
                                    }
                                    GsmaAuthResponse.AuthData gsmaAuthData = authResponse.authData;
                                    Context eventContext = MobileAuthApi.this.context;
                                    // Wrapped in try/catch so that a JSON or logging failure only
                                    // prints a stack trace and never stops the login. The event is
                                    // logged even when authData is null, and then it carries only
                                    // the context-derived fields, if any.
                                    try {
                                        JSONObject params = new JSONObject();
                                        if (gsmaAuthData != null) {
                                            params.put("code", gsmaAuthData.code);
                                            params.put("state", gsmaAuthData.state);
                                            params.put("redirect_url", gsmaAuthData.redirectUrl);
                                            params.put("auth_url", gsmaAuthData.authUrl);
                                            params.put("decode_url", gsmaAuthData.decodeUrl);
                                        }
                                        if (eventContext != null) {
                                            params.put("network_type", NetworkUtils.getNetworkType(eventContext));
                                            params.put("", CarrierUtils.getCarrierName(eventContext));
                                        }
                                        EventLogger.onEvent("passport_mobile_gsma_get_code_and_state", params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Checked only after logging. Without authData there is no
                                    // code or state to send, so the flow ends with -28.
                                    if (gsmaAuthData == null) {
                                        loginResponse.errorCode = -28;
                                        loginResponse.errorMessage = "重定向url没有code、state或error信息";
                                        listener.onError(loginResponse, loginResponse.errorCode);
                                        return;
                                    }
                                    Context taskContext = MobileAuthApi.this.context;
                                    String code = gsmaAuthData.code;
                                    String state = gsmaAuthData.state;
                                    GsmaLoginListener gsmaListener = listener;

                                    // 创建参数
                                    ApiRequest.Builder builder = new ApiRequest.Builder()
                                            .addParam("code", code)
                                            .addParam("state", state);
                                    builder.url = ApiUrls.Primary.getUrl("/passport/mobile/one_login_with_gsma/");
                                    ApiRequest apiRequest = builder.buildGet();
                                    // The listener goes straight to GsmaLoginTask, so the final
                                    // success or failure reaches it from that task, not through
                                    // loginResponse.
                                    GsmaLoginTask gsmaLoginTask = new GsmaLoginTask(taskContext, apiRequest, 0, gsmaListener);
                                    gsmaLoginTask.start();
                                }
                            }

                            @Override
                            public final void onError(BaseApiResponse response, int error) {
                                // Mirrors onSuccess up to the cancel check, then reports the auth
                                // error. loginResponse takes the auth response's errorCode,
                                // errorName and errorMessage, while onError receives the task's
                                // error argument, a separate value from that errorCode.
                                GsmaAuthResponse authResponse = (GsmaAuthResponse) response;
                                long gsmaLoginTime = System.currentTimeMillis() - startTime;
                                // 记录获取 code 与 state 的耗时
                                GsmaEventReporter.reportDuration(MobileAuthApi.this.context, "gsma_auth_url_request", gsmaLoginTime, authResponse, null);
                                if (listener != null) {
                                    GsmaTaskMonitor.getInstance(MobileAuthApi.this.context).update(listener);
                                    if (listener.loginTimedOut) {
                                        loginResponse.errorCode = -35;
                                        loginResponse.errorMessage = "gsma login time out";
                                        listener.onError(loginResponse, loginResponse.errorCode);
                                        return;
                                    }
                                    if (listener.cancelled) {
                                        loginResponse.errorCode = -37;
                                        loginResponse.errorMessage = "request cancel";
                                        listener.onError(loginResponse, loginResponse.errorCode);
                                        GsmaEventReporter.reportCancel(MobileAuthApi.this.context, authResponse);
                                        return;
                                    }
                                    // reportError is called only here, for an auth failure that
                                    // was neither timed out nor cancelled; the discover error path
                                    // does not call it.
                                    GsmaEventReporter.reportError(MobileAuthApi.this.context, authResponse);
                                    loginResponse.errorCode = authResponse.errorCode;
                                    loginResponse.errorName = authResponse.errorName;
                                    loginResponse.errorMessage = authResponse.errorMessage;
                                    listener.onError(loginResponse, error);
                                }
                            }
                        };
                        // The web task fetches decodeUrl by GET with no added parameters.
                        // useMobileData is forwarded so the task receives the caller's choice.
                        ApiRequest.Builder builder = new ApiRequest.Builder();
                        builder.url = decodeUrl;
                        ApiRequest apiRequest = builder.buildGet();
                        GsmaWebLoginTask loginTask = new GsmaWebLoginTask(context, decodeUrl, enableMobileData, apiRequest, loginListener, authCallback);
                        loginTask.start();
                    } else {
                        loginResponse.errorCode = -38;
                        loginResponse.errorMessage = "discover time out";
                        listener.onError(loginResponse, loginResponse.errorCode);
                    }
                }
            }

            @Override
            public final void onError(BaseApiResponse resp, int error) {
                GsmaDiscoverResponse resBase = (GsmaDiscoverResponse) resp;

                if (listener != null) {
                    // On error the discover callback is removed and the listener is also updated
                    // in the monitor, whereas onSuccess only removes. On success, the listener
                    // update happens later inside the auth callbacks.
                    GsmaTaskMonitor.getInstance(MobileAuthApi.this.context).remove(this);
                    GsmaTaskMonitor.getInstance(MobileAuthApi.this.context).update(listener);

                    if (!this.discoverTimedOut && !this.cancelled) {
                        if (listener.loginTimedOut) {
                            loginResponse.errorCode = -35;
                            loginResponse.errorMessage = "gsma login time out";
                            listener.onError(loginResponse, loginResponse.errorCode);
                            return;
                        }

                        if (listener.cancelled) {
                            loginResponse.errorCode = -37;
                            loginResponse.errorMessage = "request cancel";
                            listener.onError(loginResponse, loginResponse.errorCode);
                            GsmaEventReporter.reportCancel(MobileAuthApi.this.context, resBase);
                            return;
                        }

                        // A real discover failure. The discover response's error fields go into
                        // loginResponse, and the listener receives the task's error argument as
                        // its code parameter.
                        loginResponse.errorCode = resBase.errorCode;
                        loginResponse.errorName = resBase.errorName;
                        loginResponse.errorMessage = resBase.errorMessage;
                        listener.onError(loginResponse, error);
                    } else {
                        loginResponse.errorCode = -38;
                        loginResponse.errorMessage = "discover time out";
                        listener.onError(loginResponse, loginResponse.errorCode);
                    }
                }
            }
        };
        // Flagged and registered with GsmaTaskMonitor before the discover task starts, so the
        // monitor knows it for the whole request. When the listener is non-null, each of its
        // callbacks removes it again as the first step.
        gsmaDiscoverListener.monitored = true;
        GsmaTaskMonitor.getInstance(this.context).update(gsmaDiscoverListener);

        Context context = this.context;
        // The discover request is a GET on the Primary host, with mobile encoded and mix_mode=1.
        String processedMobile = StringEncoder.encode(mobile);
        String url = ApiUrls.Primary.getUrl("/passport/mobile/gsma_login_only_discover/");
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .addParam("mobile", processedMobile)
                .addParam("mix_mode", "1");
        builder.url = url;
        ApiRequest apiRequest = builder.buildGet();
        GsmaDiscoverTask gsmaDiscoverTask = new GsmaDiscoverTask(context, apiRequest, gsmaDiscoverListener);
        gsmaDiscoverTask.type = 10024;
        gsmaDiscoverTask.start();
    }

    /**
     * 判断网络状态.
     */
    private int checkNetworkState(boolean useMobileData, GsmaLoginResponse errorResponse, GsmaLoginListener listener) {
        // Posts an error and returns -1 on every failure. It returns 2 only when WiFi is active,
        // mobile data is reported on and the caller allows mobile data, and 1 for any other
        // available network. For example, an active cellular connection returns 1 whatever
        // useMobileData is, because only WiFi is examined further.
        Context context = this.context;
        if (context == null) {
            errorResponse.errorCode = -18;
            errorResponse.errorMessage = "";
            postCallback(errorResponse, listener);
            return -1;
        }

        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null system service is reported the same way as a null context, with -18.
        if (connectManager == null) {
            errorResponse.errorCode = -18;
            errorResponse.errorMessage = "";
            postCallback(errorResponse, listener);
            return -1;
        }

        NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
        // No active network, or one that is not available, falls through to the bottom and returns
        // -30.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                try {
                    // getDeclaredMethod looks only at methods declared on the manager's runtime
                    // class, not at inherited ones. setAccessible lets invoke proceed even if the
                    // method is not public.
                    Method getMobileDataEnabledMethod = connectManager.getClass().getDeclaredMethod("getMobileDataEnabled");
                    if (getMobileDataEnabledMethod != null) {
                        getMobileDataEnabledMethod.setAccessible(true);
                        // The invoke result is cast to Boolean and unboxed, so a null or
                        // non-Boolean result throws and is handled by the catch.
                        if (((Boolean) getMobileDataEnabledMethod.invoke(connectManager)).booleanValue()) {
                            // WiFi with mobile data on gives 2 if the caller accepts mobile data,
                            // otherwise -31. WiFi with mobile data off gives -29.
                            if (useMobileData) {
                                return 2; // wifi is using and mobile data is open
                            }
                            errorResponse.errorCode = -31;
                            errorResponse.errorMessage = "";
                            postCallback(errorResponse, listener);
                            return -1; // wifi is using and mobile data is open
                        }
                        errorResponse.errorCode = -29;
                        errorResponse.errorMessage = "";
                        postCallback(errorResponse, listener);
                        return -1; //wifi is using and  mobile data is closed
                    }
                    errorResponse.errorCode = -34;
                    errorResponse.errorMessage = "";
                    postCallback(errorResponse, listener);
                    return -1; // fail to find getMobileDataEnabled method
                } catch (Exception e) {
                    e.printStackTrace();
                    errorResponse.errorCode = -18;
                    errorResponse.errorMessage = e.getMessage();
                    postCallback(errorResponse, listener);
                    return -1;
                }
            }
            return 1; // other network is using
        }
        errorResponse.errorCode = -30;
        errorResponse.errorMessage = "";
        postCallback(errorResponse, listener);
        return -1; // network is not available
    }

    /**
     * 通过弱引用持有 listener，投递错误回调
     */
    private void postCallback(GsmaLoginResponse errorResponse, GsmaLoginListener listener) {
        // The notifier receives only a WeakReference to the listener, so a pending error post does
        // not by itself keep the listener reachable. errorResponse is passed on as the same object
        // gsmaLogin created.
        CallbackPoster.post(new GsmaErrorNotifier(new WeakReference<>(listener), errorResponse));
    }

    @Override
    public final void smsLoginContinue(String mobile, String smsCodeKey, SmsLoginContinueCallback callback) {
        // Posts mobile and smsCodeKey to sms_login_continue, both encoded and joined by
        // mix_mode=1. The callback is handed only to the task.
        Context context = this.context;
        SmsLoginContinueData continueData = new SmsLoginContinueData(mobile, smsCodeKey);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url = ApiUrls.Primary.getUrl("/passport/mobile/sms_login_continue/");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", StringEncoder.encode(continueData.mobile));
        params.put("sms_code_key", StringEncoder.encode(String.valueOf(continueData.smsCodeKey)));
        params.put("mix_mode", "1");
        ApiRequest apiRequest = builder.addParams(params).buildPost();
        new SmsLoginContinueTask(context, apiRequest, continueData, callback).start();
    }

    @Override
    public final void gsmaLoginContinue(String codeKey, GsmaLoginListener gsmaLoginListener) {
        // A GET with the single codeKey parameter, sent without encoding or mix_mode. The listener
        // is handed straight to GsmaContinueTask.
        Context context = this.context;
        ApiRequest.Builder builder = new ApiRequest.Builder().addParam("sms_code_ket", codeKey);
        builder.url = ApiUrls.Primary.getUrl("/passport/mobile/gsma_login_continue/");
        ApiRequest apiRequest = builder.buildGet();
        GsmaContinueTask gsmaContinueTask = new GsmaContinueTask(context, apiRequest, gsmaLoginListener);
        gsmaContinueTask.start();
    }

    /*****************************************
     * 以下是登出相关 API
     ******************************************/

    @Override
    public final void logout(ApiCallback<LogoutResponse> callback) {
        // Logout and account info use the Secondary host and send no parameters of their own.
        Context context = this.context;
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url = ApiUrls.Secondary.getUrl("/passport/user/logout/");
        ApiRequest apiRequest = builder.buildGet();
        LogoutTask logoutTask = new LogoutTask(context, apiRequest, callback);
        logoutTask.start();
    }

    /*****************************************
     * 以下是账号相关 API（用户信息与切换账号）
     ******************************************/

    @Override
    public final void getAccountInfo(AccountInfoCallback callback) {
        Context context = this.context;
        ApiRequest.Builder builder = new ApiRequest.Builder();
        builder.url = ApiUrls.Secondary.getUrl("/passport/account/info/");
        ApiRequest apiRequest = builder.buildGet();
        AccountInfoTask accountTask = new AccountInfoTask(context, apiRequest, callback);
        accountTask.start();
    }

    @Override
    public final void switchAccount(String switchUid, SwitchAccountCallback callback) {
        Context context = this.context;
        ApiRequest.Builder builder = new ApiRequest.Builder();
        // CommonParams is appended to the URL string before it is assigned to the builder.
        // to_user_id is then added through the builder, unencoded. This endpoint uses the Primary
        // host, unlike logout and account info.
        StringBuilder urlBuilder = new StringBuilder(ApiUrls.Primary.getUrl("/passport/account/switch/"));
        CommonParams.append(urlBuilder, false);
        builder.url = urlBuilder.toString();
        ApiRequest apiRequest = builder.addParam("to_user_id", switchUid).buildGet();
        SwitchAccountTask changeAccountTask = new SwitchAccountTask(context, apiRequest, callback);
        changeAccountTask.start();
    }

    /*****************************************
     * 以下是发送手机验证码相关 API
     ******************************************/

    @Override
    public final void sendCode(String mobile, String captcha, int type, int unbindExist, String ticket, int checkRegister, int autoRead, SendCodeCallback callback) {
        Context context = this.context;
        // oldMobile, sharkTicket, unusableMobileTicket and extraParams are sent below but are not
        // among this method's arguments. They are read from SendCodeData alone.
        SendCodeData sendCodeData = new SendCodeData(mobile, captcha, type, unbindExist, ticket, checkRegister, autoRead);
        ApiRequest.Builder builder = new ApiRequest.Builder();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", StringEncoder.encode(sendCodeData.mobile));
        if (!TextUtils.isEmpty(sendCodeData.oldMobile)) {
            params.put("old_mobile", StringEncoder.encode(sendCodeData.oldMobile));
        }
        // captcha is put even when empty or null, and it is not encoded, unlike the optional
        // handling in the other methods.
        params.put("captcha", sendCodeData.captcha);
        params.put("type", StringEncoder.encode(String.valueOf(sendCodeData.type)));
        params.put("unbind_exist", StringEncoder.encode(String.valueOf(sendCodeData.unbindExist)));
        params.put("mix_mode", "1");
        // check_register is sent only for 0 or 1; any other value, such as -1, leaves the
        // parameter out.
        if (sendCodeData.checkRegister == 1) {
            params.put("check_register", "1");
        } else if (sendCodeData.checkRegister == 0) {
            params.put("check_register", "0");
        }
        if (!TextUtils.isEmpty(sendCodeData.ticket)) {
            params.put("ticket", sendCodeData.ticket);
        }
        // auto_read is always sent, as a plain decimal string without StringEncoder.
        params.put("auto_read", String.valueOf(sendCodeData.autoRead));
        if (!TextUtils.isEmpty(sendCodeData.sharkTicket)) {
            params.put("shark_ticket", sendCodeData.sharkTicket);
        }
        if (!TextUtils.isEmpty(sendCodeData.unusableMobileTicket)) {
            params.put("unusable_mobile_ticket", sendCodeData.unusableMobileTicket);
        }
        // extraParams is merged with params through the two-argument addParams. The URL is set on
        // the builder that call returns, before the POST is built.
        ApiRequest.Builder requestBuilder = builder.addParams(params, sendCodeData.extraParams);
        requestBuilder.url = ApiUrls.Primary.getUrl("/passport/mobile/send_code/v1/");
        ApiRequest apiRequest = requestBuilder.buildPost();
        new SendCodeTask(context, apiRequest, sendCodeData, callback).start();
    }
}
