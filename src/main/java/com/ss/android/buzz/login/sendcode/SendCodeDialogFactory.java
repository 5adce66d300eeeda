/*
 * Builds the send-code DialogFragment from a phone number, a country code and a mode, reporting
 * back through a VerifyCallback.
 */
package com.ss.android.buzz.login.sendcode;

import com.ss.android.buzz.login.common.PhoneNum;

public interface SendCodeDialogFactory {
  androidx.fragment.app.DialogFragment createSendCodeDialog(
      PhoneNum mPhoneNum,
      String mCountryCode,
      int mode,
      VerifyCallback callback);
}
