/*
 * Input and output of a mobile-change call; MobileChangeTask writes the parsed user into result
 * and the raw JSON into rawResponse.
 */
package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.user.UserInfo;

public final class MobileChangeData extends ApiRequestBase
  implements ResultHolder
{
  public String code;
  public String newMobile;
  public String oldMobile;
  public UserInfo result;
  public String ticket;

  @Override
  public final UserInfo getResult()
  {
    return this.result;
  }

  /**
   * newMobile is not set by this constructor and stays null until assigned.
   */
  public MobileChangeData(String ticket, String oldMobile, String code)
  {
    super(20);
    this.ticket = ticket;
    this.code = code;
    this.oldMobile = oldMobile;
  }
}
