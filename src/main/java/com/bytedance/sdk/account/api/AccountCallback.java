/*
 * Listener for account outcomes: a session on success, an ErrorCode on failure, a user profile,
 * and a boolean state change; implementers must provide all four.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.session.AccountSession;
import com.bytedance.sdk.account.user.UserProfile;

public interface AccountCallback {
    void onResult(AccountSession accountSession);

    void onError(ErrorCode errorCode);

    void onSession(UserProfile userProfile);

    void onStateChanged(boolean state);
}
