/*
 * Declares four calls, each taking a Context: a check for the login screen, an intent builder and
 * two ways to start a login by platform name.
 */
package com.ss.android.application.social.account.business.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.application.social.account.business.model.callback.AccountCallback;

/**
 * Navigation part of the account module: login screens and their intents.
 */
public interface AccountRouterApi {

    boolean isLoginActivity(Context context);

    Intent createLoginIntent(Context context, String platform);

    void doLogin(Context context, String platform, Bundle bundle);

    void loginWithCallback(Context context, String platform, Bundle bundle, AccountCallback callback);
}
