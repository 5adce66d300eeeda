/*
 * Carries ticketId, userId and sign for a ticket request and holds the resulting UserInfo. It uses
 * request type 24, the same as PhoneCodeData.
 */
package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.user.UserInfo;

public final class TicketData extends ApiRequestBase
  implements ResultHolder
{
  public String sign;
  public String ticket;
  public String ticketId;
  public String userId;
  public UserInfo result;

  @Override
  public final UserInfo getResult()
  {
    return this.result;
  }

  public TicketData(String ticketId, String userId, String sign)
  {
    super(24);
    this.ticketId = ticketId;
    this.userId = userId;
    this.sign = sign;
  }
}
