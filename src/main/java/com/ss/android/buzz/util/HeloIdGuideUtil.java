/*
 * Opens the user-ID guide web page for the signed-in user. A context that is not an Activity does
 * nothing. Otherwise the account's user ID is appended to idGuideUrl as the uid query parameter.
 * The page is opened through SchemaManager with hide_more_button set and an event tag naming this
 * class.
 */
package com.ss.android.buzz.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ss.android.application.app.schema.SchemaManager;
import com.ss.android.buzz.account.AccountServiceHolder;
import com.ss.android.framework.statistic.event2.EventParams;

public final class HeloIdGuideUtil {
    public static String idGuideUrl = "http://m.app.example/activity/user-id";
    public static final HeloIdGuideUtil INSTANCE = new HeloIdGuideUtil();

    public final void showHeloIdGuide(Context context) {
        Activity activity = (Activity) (!(context instanceof Activity) ? null : context);
        if (activity != null) {
            String url = idGuideUrl + "?uid=" + AccountServiceHolder.accountService.getUserId();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hide_more_button", true);
            SchemaManager.getInstance().openSchema(activity, url, bundle, new EventParams("HeloIdGuideUtil"));
        }
    }
}
