/*
 * Refreshes the app's locale when broadcasts arrive. For a locale-change action on API 24 and up
 * it stores the system default LocaleList in LocaleUtils. Then, whatever the action, it asks the
 * registered LocaleService to reapply the locale.
 */
package com.ss.android.framework.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;

import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.app.LocaleUtils;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // LocaleList exists only from API 24, so older devices skip straight to reapplying the
        // locale.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            if (localeList != null)
                LocaleUtils.localeList = localeList;
        }
        final LocaleService localeService = ServiceRegistry.getFirstOrNull(LocaleService.class);
        localeService.applyLocale(context);
    }
}
