/*
 * Contract for the entrance screen: builds its MainTabController for a FragmentActivity, names the
 * Activity class used for it, and tells whether a given Activity is that entrance.
 */
package com.bytedance.i18n.business.helo.entrance.service;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.buzz.main.MainTabController;

public interface HeloEntranceService {
    MainTabController createEntrance(FragmentActivity fragmentActivity);

    Class<? extends Activity> getEntranceActivityClass();

    boolean isEntranceActivity(Activity activity);
}
