/*
 * Declares the account-session contract: registering an action listener and login-result views,
 * handling login results, server responses, activity results and intents, querying token validity,
 * login type, stored accounts and logged-in state, saving login state, opening a platform profile,
 * running an action, and listing the supported share platforms.
 */
package com.ss.android.application.social.account.business.model;

import android.content.Context;
import android.content.Intent;

import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.view.LoginResultCallback;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.statistic.event2.EventParams;

public interface AccountOperations {

    void setActionListener(AccountActionListener listener);

    void addView(LoginResultCallback callback);

    void onLoginResult(UserProfile userProfile);

    /**
     * The response outcome arrives as a success flag plus status code, with details carried in an
     * AccountParams.
     */
    void handleResponse(boolean success, int statusCode, AccountParams accountParams);

    boolean onActivityResult(int i, Intent intent);

    boolean handleIntent(Context context, int code, Intent intent);

    boolean isValidToken(String token);

    int getLoginType();

    void removeView(LoginResultCallback callback);

    boolean hasAccount(String platform);

    boolean isLoggedIn();

    void saveLoginState(Context context, String account, Boolean login);

    void openProfile(Context context, SharePlatform sharePlatform);

    void performAction(Context context, EventParams eventParams, Runnable runnable,
            int mSessionAction, String appId);

    SharePlatform[] getPlatforms();
}
