/*
 * Mutable static trigger settings; sleepDuration is the ANR sleep length in milliseconds.
 */
package com.bytedance.crashtrigger.config;

public final class CrashTriggerConfig {
    public static int delaySeconds = 60;
    public static int sleepDuration = 50000;
}
