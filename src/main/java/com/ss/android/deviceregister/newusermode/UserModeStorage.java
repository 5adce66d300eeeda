/*
 * Reads saved new-user mode settings from two places outside the app's preferences. The first is a
 * user-data entry on the account whose type is the package name and whose name is the app label.
 * The second is the second item of the primary clipboard clip, decoded by UserModeCodec. Both
 * readers swallow errors and return null when nothing usable is found. UserModeData carries the
 * three values and converts them to and from JSON.
 */
package com.ss.android.deviceregister.newusermode;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;

public final class UserModeStorage {

  public static final class UserModeData {
    public String genera;
    public int    age;
    public boolean autoMode;

    public UserModeData() {}

    public UserModeData(String genera, int age, boolean autoMode) {
      this.genera = genera;
      this.age = age;
      this.autoMode = autoMode;
    }

    /**
     * Fills this object in place and returns it, or returns null for empty text or invalid JSON.
     * Missing keys fall back to male, age code 1 and auto mode off; for example, {"age":3} gives
     * male, 3, false.
     */
    public final UserModeData fromJson(String json) {
      if (TextUtils.isEmpty(json)) {
        return null;
      }
      try {
        JSONObject jsonObject = new JSONObject(json);
        genera = jsonObject.optString("genera", NewUserModeConstants.Genera.GENERA_MALE.data);
        age = jsonObject.optInt("age", NewUserModeConstants.Age.AGE_0_TO_18.data);
        autoMode = jsonObject.optBoolean("auto_mode",false);
      } catch (JSONException e) {
        e.printStackTrace();
        return null;
      }
      return this;
    }

    @Override
    public final String toString() {
      // Writes the same keys fromJson reads, so the output parses back to equal values.
      JSONObject result = new JSONObject();
      try {
        result.put("genera", genera);
        result.put("age", age);
        result.put("auto_mode", autoMode);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return result.toString();
    }
  }

  //read user_mode data from account storage
  public static UserModeData readFromAccount(Context context) {
    UserModeData userModeData = null;
    try {
      AccountManager accountManager = AccountManager.get(context);
      Account account = findAccount(context);
      if (accountManager != null && account != null) {
        // A missing key yields null, which fromJson turns into a null result.
        final String userDataJson = accountManager.getUserData(account, "new_user_mode_account");

        userModeData = new UserModeData().fromJson(userDataJson);
      }
    } catch (Throwable t) {
      /* ignored */
    }
    return userModeData;
  }

  //read user_mode data from the second item of the clipboard
  public static UserModeData readFromClipboard(Context context) {
    UserModeData userModeData = null;
    try {
      ClipboardManager clipboardManager =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboardManager != null) {
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() >= 2) {
          // getText is null for a non-text item; the resulting exception is caught and the method
          // returns null.
          String dataString1 = clipData.getItemAt(1).getText().toString();
          if (!TextUtils.isEmpty(dataString1)) {
            final String userDataJson = UserModeCodec.decode(dataString1);
            userModeData = new UserModeData().fromJson(userDataJson);
          }
        }
      }
    } catch (Throwable t) {
      /* ignored */
    }
    return userModeData;
  }

  public static Account findAccount(Context context) {
    AccountManager accountManager = AccountManager.get(context);
    String type = context.getPackageName();
    // labelRes is 0 when the label is not a resource; getString then throws, name stays null and
    // no account is matched.
    int nameId = context.getApplicationInfo().labelRes;
    String name = null;
    try {
      name = context.getString(nameId);
    } catch (Throwable t) {
        /* ignored */
    }
    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {
      // The first account whose name equals the label wins.
      Account[] accounts = accountManager.getAccountsByType(type);
      for (Account account : accounts) {
        if (account != null && name.equals(account.name)) {
          return account;
        }
      }
    }
    return null;
  }

}
