/*
 * Turns a stored JSON string back into account details, returning null for a null or empty string
 * instead of parsing it.
 */
package com.ss.android.buzz.switchaccount.db;

import android.text.TextUtils;

import com.ss.android.buzz.switchaccount.AccountInfo;
import com.ss.android.utils.GsonProvider;

public final class SwitchAccountDeserializer {

  public final AccountInfo deserialize(String accountStr) {
    if (TextUtils.isEmpty(accountStr)) {
      return null;
    }
    return GsonProvider.getGson().fromJson(accountStr, AccountInfo.class);
  }

}
