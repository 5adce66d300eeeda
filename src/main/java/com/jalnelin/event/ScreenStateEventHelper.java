/*
 * Collects screen on and off times in PushDataProvider storage as JSON arrays of epoch seconds. It
 * then reports them in one UserScreenLightEvent and calls clearPushData. Both public entry points
 * check the mEnableSendScreenStateEvent setting and move the work onto NetworkThreads. sLock is
 * held around each append and around the read, report and clear, so no append can land between
 * reading the stored lists and clearPushData.
 */
package com.jalnelin.event;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.push.service.PushDataProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.sdk.setting.PushSettingModel;
import com.ss.android.application.app.notify.stats.PushStatsEvents;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.migration.PreferenceStore.StringProperty;
import com.ss.android.network.threadpool.NetworkThreads;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class ScreenStateEventHelper {
    public static final String TAG = "ScreenStateEventHelper";

    public static final Object sLock = new Object();

    public static void markScreenState(boolean lightState) {

        try {
            // The setting is checked on the caller's thread; when it is off, nothing is queued.
            if (!PushSettingModel.getInstance().mEnableSendScreenStateEvent.getTypedValue()) {
                return;
            }

            NetworkThreads.execute(new Runnable() {
                @Override
                public void run() {
                    addScreenLightTime(lightState);
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
    }

    /**
     * AppActiveEventSender calls this after reporting app_current_active, passing the application
     * context.
     */
    public static void sendScreenLightEvent(final Context context) {
        try {
            if (!PushSettingModel.getInstance().mEnableSendScreenStateEvent.getTypedValue()) {
                return;
            }
            NetworkThreads.execute(new Runnable() {
                @Override
                public void run() {
                    doSendScreenLightEvent(context);
                }
            });
        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }
    }

    public static void addScreenLightTime(boolean lightState) {
        PushDataProvider pushDataStorage = ServiceRegistry.getFirstOrNull(PushDataProvider.class);
        //时间记录1970年到当前的时间，单位：秒
        long time_sce = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        StringProperty timeStringProperty;

        // true appends to the light-up times, false to the light-off times.
        if (lightState) {
            timeStringProperty = pushDataStorage.getUserLightUpTimes();
        } else {
            timeStringProperty = pushDataStorage.getUserLightOffTimes();
        }

        try {
            synchronized (sLock) {
                // Read, append and write all happen under the lock, so two appends cannot read the
                // same string and have one overwrite the other. For example, stored "[100]" plus a
                // light event at 160 seconds becomes "[100,160]", and an empty or null string
                // starts a new array.
                String jsonArrStr = timeStringProperty.getTypedValue();
                JSONArray timeArr;
                if (TextUtils.isEmpty(jsonArrStr)) {
                    timeArr = new JSONArray();
                } else {
                    // A stored string that is not a JSON array makes this throw; the error is
                    // reported and nothing is appended.
                    timeArr = new JSONArray(jsonArrStr);
                }

                timeArr.put(time_sce);
                timeStringProperty.setValue(timeArr.toString());
            }

        } catch (Throwable throwable) {
            ExceptionReporter.reportException(throwable);
        }

    }

    public static void doSendScreenLightEvent(Context context) {
        try {
            PushStatsEvents.UserScreenLightEvent event = new PushStatsEvents.UserScreenLightEvent();

            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            if (tz != null) {
                event.mTzName = tz.getID();
                // getOffset takes the current instant, so daylight saving is included;
                // milliseconds become seconds, e.g. 19800000 becomes 19800.
                event.mTzOffset = tz.getOffset(System.currentTimeMillis()) / 1000;
            }

            event.mLogTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

            synchronized (sLock) {
                PushDataProvider pushDataStorage =
                    ServiceRegistry.getFirstOrNull(PushDataProvider.class);
                StringProperty offProperty = pushDataStorage
                    .getUserLightOffTimes();
                StringProperty upProperty = pushDataStorage
                    .getUserLightUpTimes();

                // The stored JSON strings are sent unparsed.
                event.mLightOffTime = offProperty.getTypedValue();
                event.mLightUpTime = upProperty.getTypedValue();

                EventReporter.report(context, event);
                // Reached only after report returns; if report throws, the catch skips this and
                // the stored times remain for the next send.
                pushDataStorage.clearPushData();
            }

        } catch (Exception e) {
            ExceptionReporter.reportException(e);
        }

    }
}
