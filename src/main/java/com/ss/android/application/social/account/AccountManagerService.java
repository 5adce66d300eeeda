package com.ss.android.application.social.account;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.Locale;
import java.util.Map;

/**
 * Account services the app provides to the account module; looked up through ServiceRegistry by
 * AccountManager2, which falls back to NoOpAccountManager.
 */
public interface AccountManagerService extends AccountComponent {

    int getApiVersion();

    boolean isLoginBlocked();

    boolean isPlatformSupported(String platform);

    boolean isRepeatBindError(int requestCode, Intent resultData);

    boolean handleOAuthResult(Context context, int requestCode, Intent resultData);

    void notifyStateChanged(boolean isLogin, int loginFrom, AccountParams params);

    Locale getLocaleOverride();

    SharePlatform[] getSharePlatforms();

    /**
     * Extra passport parameters; null when there are none.
     */
    Map<String, String> getPassportParams();

    void removeLoginResultCallback(LoginResultCallback loginResultCallback);

    boolean isSessionValid(String platform);

    void onWebViewDestroy(WebView webView);

    /**
     * Calls the listener's onSuccess once the session is ready (at once when logged out).
     */
    void handleAccountAction(AccountActionListener actionListener);

    void addLoginResultCallback(LoginResultCallback loginResultCallback);

    void onLoginSuccess(UserProfile profile);

    void onWebViewPause(Context context, WebView webView);

    void onRecommendAuthAccepted(Context context, SharePlatform item);

    void loadAuthPage(String url, WebView webView);

    void requestLogin(Context activityContext, String source, Boolean showGoogle);

    void requestLoginWithCallback(Context context, EventParams eventParams, Runnable onDone, int position, String entrance);
}
