/*
 * Session result holder with request type 0. The protected constructor on a final class means only
 * code in this package can create it.
 */
package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.user.UserInfo;

public final class SessionData extends ApiRequestBase
  implements ResultHolder
{
  public String sessionId2;
  public UserInfo result;
  public String ticket;

  @Override
  public final UserInfo getResult()
  {
    return this.result;
  }

  protected SessionData()
  {
    super(0);
  }
}
