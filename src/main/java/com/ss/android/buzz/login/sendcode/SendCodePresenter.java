/*
 * Presenter for sending a code: onSendCodeClick handles the tap, and sendCode takes a phone
 * number, a country code and an int type.
 */
package com.ss.android.buzz.login.sendcode;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.login.common.PhoneNum;

public interface SendCodePresenter extends BuzzActionListener {
  void onSendCodeClick();
  void sendCode(
      PhoneNum phoneNum,
      String countryCode,
      int type);
}
