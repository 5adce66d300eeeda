/*
 * Declares the account network requests. Every method takes a Context first, and each method
 * except getStatus is void and hands its outcome to a callback or listener. The requests cover
 * mobile binding and changing, SMS login, sending codes, timestamp updates, user-info refreshes
 * and GSMA login.
 */
package com.ss.android.application.social.account.business.model;

import android.content.Context;

import com.bytedance.sdk.account.phone.task.callback.BindMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.ChangeMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaLoginListener;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginContinueCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback;
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.model.callback.LoginCallback;
import com.ss.android.application.social.account.business.model.callback.UserInfoCallback;

public interface AccountRequests {

    void requestWithAuth(Context context, String accessToken,
            String userId, BindMobileCallback callback);

    void requestWithCode(Context context, String code,
            String state, SmsLoginContinueCallback callback);

    /**
     * The verification flag is passed as a String, not a boolean.
     */
    void requestWithBody(Context context, String mId,
            String body, String isVerified, ChangeMobileCallback callback);

    void requestWithOptions(Context context, String apiVersion,
            String rsaCodeVerifier, String userId,
            SmsLoginCallback callback);

    void submitListener(Context context, AccountActionListener accountActionListener);

    void updateTimestamp(Context context, long timestamp,
                         LoginCallback callback);

    /**
     * notifyListener is a boxed Boolean, so implementations may receive null as well as true or
     * false.
     */
    void refreshUserInfo(Context context, String platform, int updateStatus,
            int page, Boolean notifyListener, UserInfoCallback callback);

    void requestWithListener(Context context,
            String token, AccountActionListener accountActionListener);

    void requestPaged(Context context, String apiVersion, String rsaCodeVerifier,
            int updateStatus, int page, SendCodeCallback callback);

    /**
     * Takes only a client key; requestWithTimestamp below reports to the same listener type and
     * also passes a timestamp and an isSafe flag.
     */
    void requestByName(Context context, String clientKey, GsmaLoginListener callback);

    void requestWithTimestamp(Context context, String clientKey,
            long timestamp, boolean isSafe, GsmaLoginListener callback);

    /**
     * The only member that returns its result directly instead of through a callback.
     */
    int getStatus(Context context);
}
