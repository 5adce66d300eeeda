/*
 * Input and output of a mobile-bind call: mobile, password, captcha, token and status come in
 * through the constructor, and MobileBindTask stores the parsed user in result.
 */
package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.user.UserInfo;

public final class MobileBindData extends ApiRequestBase
  implements ResultHolder
{
  public String captcha;
  public String mobile;
  public String password;
  public UserInfo result;
  public int status;
  public String token;

  @Override
  public final UserInfo getResult()
  {
    return this.result;
  }

  public MobileBindData(String mobile, String password, String captcha, String token, int status)
  {
    // Every object of this class uses request type 10.
    super(10);
    this.mobile = mobile;
    this.password = password;
    this.captcha = captcha;
    this.token = token;
    this.status = status;
  }
}
