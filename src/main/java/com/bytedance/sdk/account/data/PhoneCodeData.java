/*
 * Carries a phone and code for a request of type 24, and exposes the resulting user through
 * ResultHolder.
 */
package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.user.UserInfo;

public final class PhoneCodeData extends ApiRequestBase
  implements ResultHolder
{
  public String code;
  public String phone;
  public UserInfo result;

  @Override
  public final UserInfo getResult()
  {
    return this.result;
  }

  public PhoneCodeData(String phone, String code)
  {
    super(24);
    this.phone = phone;
    this.code = code;
  }
}
