/*
 * Creates crash triggers by reflection and holds the sleep length that SleepAnrCrash uses.
 */
package com.bytedance.crashtrigger.factory;

import com.bytedance.crashtrigger.config.CrashTriggerConfig;
import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public final class CrashFactory {
    /**
     * Copied once when this class initializes, so later changes to
     * CrashTriggerConfig.sleepDuration are not seen.
     */
    public static int anrSleepDuration = CrashTriggerConfig.sleepDuration;

    public static <T extends CrashTrigger> T create(Class<T> crashTriggerClass) {
        T instance = null;
        try {
            // Needs a public no-argument constructor; any failure is printed and null is returned.
            instance = (T) Class.forName(crashTriggerClass.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }
}
