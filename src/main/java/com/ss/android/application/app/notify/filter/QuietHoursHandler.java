/*
 * Flags a push that arrives during the configured night hours, when that setting is on. It reads
 * the hour from TimeSync's current time and tests it against an inclusive start hour and end hour
 * from PushSettingModel. On a match it calls PushLimiter.onQuietHours. Errors are reported and the
 * message passes, and it returns false in every case.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.bytedance.i18n.business.framework.push.service.TimeSync;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.sdk.setting.PushSettingModel;
import com.ss.android.application.app.notify.limit.PushLimiter;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.framework.statistic.ExceptionReporter;

import java.util.Calendar;

public class QuietHoursHandler implements NotifyFilter {

    public static final String TAG = "h";

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {

        if (PushSettingModel.getInstance().mEnableNotDisturbUserAtNight.getTypedValue()) {
            try {
                //noinspection ConstantConditions
                Calendar calendar = Calendar.getInstance();
                // Uses TimeSync time rather than System.currentTimeMillis.
                calendar.setTimeInMillis(ServiceRegistry.getFirstOrNull(TimeSync.class).getCurrentTime());
                final int currentHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

                int minNightHour = PushSettingModel.getInstance().mNotDisturbMinNightHourTime.getTypedValue();
                int maxMorningHour = PushSettingModel.getInstance().mNotDisturbMaxMorningHourTime
                        .getTypedValue();
                boolean inQuietMode = false;
                // In a same-day window both ends are inclusive: with 1 and 5, hours 1 through 5
                // are quiet, so 5:59 is still quiet.
                if (minNightHour <= maxMorningHour) {
                    if (currentHourOfDay >= minNightHour && currentHourOfDay <= maxMorningHour) {
                        inQuietMode = true;

                    }
                } else {
                    // the quiet window wraps past midnight
                    if (currentHourOfDay >= minNightHour || currentHourOfDay <= maxMorningHour) {
                        inQuietMode = true;
                    }
                }

                if (inQuietMode) {
                    PushLimiter.onQuietHours(messageModel);
                }
            } catch (Throwable t) {
                ExceptionReporter.reportException(t);
            }
        }
        return false;
    }

}
