/*
 * Declares storage for SharePlatform users: reading from SharedPreferences and writing to an
 * Editor, and saving to a Context under a string. Entries are checked, counted and removed by
 * string, and state or everything can be cleared. A UserProfile is passed in on login, and
 * shouldShow answers from two flags and AccountParams.
 */
package com.ss.android.application.app.spipe;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.coremodel.SharePlatform;

public interface SpipeStore {
    void clearAll();

    void clearState();

    boolean contains(String str);

    int getCountFor(boolean z, String str);

    SharePlatform getUser();

    SharePlatform[] getUsers();

    boolean remove(String str);

    void saveTo(String str, Context context);

    boolean shouldShow(boolean z, AccountParams accountParams, boolean z2);

    void onLogin(UserProfile userProfile);

    void readFrom(SharedPreferences sharedPreferences);

    void writeTo(SharedPreferences.Editor editor);
}
