/*
 * View side of sending a verification code: it shows errors, messages, loading state and code
 * errors with their numeric code, driven by a SendCodePresenter.
 */
package com.ss.android.buzz.login.sendcode;

import com.ss.android.buzz.PresenterView;

public interface SendCodeBaseView<T extends SendCodePresenter>
    extends PresenterView<T> {

  void showError(String error);

  void showMessage(String msg);

  void showLoading();

  void hideLoading();

  void showCodeError(
      String errMsg,
      int errCode);
}
