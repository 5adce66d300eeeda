/*
 * A preference-backed singleton, stored under "Alarm_Push_Model", that holds the alarm time, log
 * time, time-zone name and time-zone offset from the last alarm report. AlarmPushConfig reads
 * these to decide whether to report again and writes them after each report.
 */
package com.jalnelin.clock;

import com.ss.android.framework.migration.PreferenceStore;

public class AlarmPushModel extends PreferenceStore {

    public static volatile AlarmPushModel sInstance;

    /**
     * Double-checked locking on the class, with a volatile field, so concurrent first calls create
     * a single instance.
     */
    public static AlarmPushModel getInstance() {
        if (sInstance == null) {
            synchronized (AlarmPushModel.class) {
                if (sInstance == null) {
                    sInstance = new AlarmPushModel();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getPrefName() {
        return "Alarm_Push_Model";
    }

    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public void onMigrate(int oldVersion) {

    }

    /**
     * AlarmPushConfig tests for exactly -1 to decide that nothing has been reported yet.
     */
    public LongProperty mAlarmTime = new LongProperty("alarm_push_alarm_time", -1L);
    public LongProperty mLogTime = new LongProperty("alarm_push_log_time", -1L);
    /**
     * A null default never equals a current zone name, so the zone comparison fails until a name
     * has been stored.
     */
    public StringProperty mTzName = new StringProperty("alarm_push_tz_name", null);
    public IntProperty mTzOffset = new IntProperty("alarm_push_tz_offset", 0);
}
