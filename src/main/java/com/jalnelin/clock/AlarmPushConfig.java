/*
 * Reads the next system alarm clock from AlarmManager and reports its trigger time, with the
 * current time and time zone, as a user alarm event. AlarmPushModel keeps the values from the last
 * report. The event is sent only when nothing was stored before, the local day has changed, or the
 * alarm time, zone ID or zone offset differs, and the stored values are then overwritten. It works
 * only on API 21 and above and does nothing when no alarm is set. Any Throwable is passed to
 * ExceptionReporter.
 */
package com.jalnelin.clock;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.push.service.AlarmTriggerService;
import com.bytedance.i18n.business.framework.push.service.TimeSync;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.notify.stats.PushStatsEvents;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AlarmPushConfig implements AlarmTriggerService {

    @Override
    public void uploadAlarmTriggerTime(Context context) {
        if (context == null) {
            return;
        }

        try {
            AlarmPushModel model = AlarmPushModel.getInstance();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
                if (alarmClockInfo != null) {
                    long alarmTriggerTime = alarmClockInfo.getTriggerTime();
                    long logTime = System.currentTimeMillis();
                    String tzName = "";
                    // If no time zone is found, the empty name and the -1 offset remain. An empty
                    // name forces a report on every call, because the skip condition requires a
                    // non-empty name.
                    int tzOffset = -1;
                    TimeZone timeZone = Calendar.getInstance().getTimeZone();
                    if (timeZone != null) {
                        tzName = timeZone.getID();
                        // The offset is in seconds and includes daylight saving at this moment;
                        // for example, 3600000 ms east of UTC becomes 3600.
                        tzOffset = timeZone.getOffset(System.currentTimeMillis()) / 1000;
                    }

                    boolean needUpdate = false;

                    // -1 is the model's default and means no report has been stored yet.
                    long lastUploadTime = model.mAlarmTime.getTypedValue();

                    if (-1 != lastUploadTime) {
                        long lastLogTime = model.mLogTime.getTypedValue();
                        // Days are compared by formatting both times as yyyy-MM-dd in the default
                        // zone. A second call on the same local day, with the alarm and zone
                        // unchanged, is skipped, while the first call after local midnight reports
                        // again.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date now = new Date();
                        String str_now = sdf.format(now);
                        Date last = new Date(lastLogTime);
                        String str_last = sdf.format(last);
                        if (str_now.equals(str_last) && lastUploadTime == alarmTriggerTime
                                && !TextUtils.isEmpty(tzName) && tzName.equals(model.mTzName.getValue())
                                && tzOffset == model.mTzOffset.getTypedValue()) {
                            needUpdate = false;
                        } else {
                            needUpdate = true;
                        }
                    } else {
                        needUpdate = true;
                    }

                    if (needUpdate) {
                        PushStatsEvents.UserAlarmEvent event = new PushStatsEvents.UserAlarmEvent();
                        // The trigger time is passed through TimeSync before conversion
                        // to seconds; the log time is not.
                        event.mAlarmTime = TimeUnit.MILLISECONDS.toSeconds(
                                ServiceRegistry.getFirstOrNull(TimeSync.class).
                                        fixTime(alarmTriggerTime));
                        event.mLogTime = TimeUnit.MILLISECONDS.toSeconds(logTime);
                        if (timeZone != null) {
                            event.mTzName = tzName;
                            event.mTzOffset = tzOffset;
                        }
                        // The stored values are updated only after report returns, so if it throws
                        // they keep their old contents and the next call tries again. The raw
                        // trigger time is stored, not the TimeSync-adjusted one, so later
                        // comparisons are against AlarmManager's value.
                        EventReporter.report(context, event);

                        // update
                        model.mAlarmTime.setValue(alarmTriggerTime);
                        model.mLogTime.setValue(logTime);
                        model.mTzName.setValue(tzName);
                        model.mTzOffset.setValue(tzOffset);
                    }
                }
            }
        } catch (Throwable t) {
            ExceptionReporter.reportException(t);
        }
    }

    private void testLogTime(long alarmTriggerTime) {

        Date date = new Date(alarmTriggerTime);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String showTime = sdf.format(date);
    }
}
