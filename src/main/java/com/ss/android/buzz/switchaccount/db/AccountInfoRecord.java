/*
 * Immutable value pairing a Long uid and an update time with the account details stored for it.
 */
package com.ss.android.buzz.switchaccount.db;

import com.ss.android.buzz.switchaccount.AccountInfo;

public final class AccountInfoRecord {
  public final long uid;
  public final long updateTime;
  public final AccountInfo accountInfo;

  public AccountInfoRecord(long uid, long updateTime, AccountInfo accountInfo) {
    this.uid = uid;
    this.updateTime = updateTime;
    this.accountInfo = accountInfo;
  }
}
