/*
 * Contract a host implements to receive a Context, then show dialogs and banners through a
 * FragmentManager, react to home data and report EventParams; tryShowBanner also returns a boolean
 * result to its caller.
 */
package com.ss.android.buzz.ug.callback2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ss.android.buzz.home.update.HomeDataSource;
import com.ss.android.framework.statistic.event2.EventParams;

public interface UgEntryCallback {

    void bindContext(Context context);

    void showDialog(FragmentManager manager, int style, int from);

    void handleHomeEvent(HomeDataSource source);

    void reportEvent(EventParams params, FragmentActivity activity);

    boolean tryShowBanner(FragmentManager manager, String position, String imprId, EventParams params);
}
