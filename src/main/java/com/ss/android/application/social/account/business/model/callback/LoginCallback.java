/*
 * Receives the outcome of a login: the user profile and its parameters on success, or a string
 * resource id describing the failure.
 */
package com.ss.android.application.social.account.business.model.callback;

import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.buzz.login.UserProfile;

public interface LoginCallback {
  void onLoginCompleted(UserProfile user, AccountParams params);

  void onLoginFailed(int errorMsgResId);
}
