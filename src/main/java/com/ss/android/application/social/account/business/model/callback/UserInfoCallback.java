package com.ss.android.application.social.account.business.model.callback;

import com.ss.android.application.social.account.business.model.AccountParams;

/**
 * Result of a user info refresh; errorCode and resultCode come from the account server.
 */
public interface UserInfoCallback {
    void onUserInfoLoaded(AccountParams params, int errorCode, int resultCode);

    void onUserInfoFailed(int errorCode, int resultCode);
}
