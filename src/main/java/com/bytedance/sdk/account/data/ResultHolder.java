/*
 * Lets callers read the parsed UserInfo from any data class that implements it.
 */
package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.user.UserInfo;

public abstract interface ResultHolder {
  public abstract UserInfo getResult();
}
