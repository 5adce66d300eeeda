/*
 * Turns an account action result into a handler message for AccountFragment: success sends 1019
 * and failure sends 1020, with the platform key as obj, so onMessage updates that platform's row
 * on the handler's thread.
 */
package com.ss.android.application.social;

import android.os.Message;

import com.ss.android.application.social.account.business.model.SocialAccountModels;

public final class BindResultCallback implements SocialAccountModels.AccountActionListener {
  public final AccountFragment fragment;
  public final String platformKey;

  @Override
  public final void onSuccess() {
    Message msg = fragment.messageHandler
        .obtainMessage(1019, this.platformKey);
    fragment.messageHandler.sendMessage(msg);
  }

  public BindResultCallback(AccountFragment fragment, String platformKey) {
    this.fragment = fragment;
    this.platformKey = platformKey;
  }

  @Override
  public final void onError(int code, String errorMessage) {
    Message msg = fragment.messageHandler
        .obtainMessage(1020, this.platformKey);
    // onMessage uses the code in arg1 to choose the failure toast text.
    msg.arg1 = code;
    fragment.messageHandler.sendMessage(msg);
  }
}
