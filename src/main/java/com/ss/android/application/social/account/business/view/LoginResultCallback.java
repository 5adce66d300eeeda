package com.ss.android.application.social.account.business.view;

import com.ss.android.application.social.account.business.model.AccountParams;

/**
 * errorMsgResId is a string resource id; SSOActivity shows it only when positive.
 */
public interface LoginResultCallback {
  void onLoginResult(
      boolean success, int errorMsgResId, AccountParams params);
}
