/*
 * Classifies the running process by the suffix of its name and records the result in static flags,
 * which both the static and the instance accessors read. initProcessName must run before the flags
 * mean anything; until then every flag is false and the name is null.
 */
package com.ss.android.utils;

import android.content.Context;
import android.text.TextUtils;

public final class ProcessInfo {
    public static ProcessInfo instance = new ProcessInfo();
    public static String processName;
    public static boolean isPreloadWebProcess;
    public static boolean initialized;
    public static boolean isMainProcess;
    public static boolean isMiniAppProcess;
    public static boolean isPushProcess;
    public static boolean isMultidexProcess;

    public ProcessInfo() {
    }

    public static boolean isPushProcess() {
        return isPushProcess;
    }

    public static boolean isMultidexProcess() {
        return isMultidexProcess;
    }

    public final boolean isMainProcess() {
        return isMainProcess;
    }

    public final boolean isMiniAppProcess() {
        return isMiniAppProcess;
    }

    public final String getProcessName() {
        return processName != null ? processName : null;
    }

    // Sets the process type flags from the suffix of the process name.
    public static void initProcessName(String name, Context context) {
        // A null or empty name leaves every flag, initialized included, untouched; flags are only
        // ever set, never cleared, so a second call with another name can leave two flags true.
        if (!TextUtils.isEmpty(name)) {
            initialized = true;
            if (name != null) {
                processName = name;
            }

            // A name without a colon marks the main process; suffixes are tested in order and the
            // first match wins, so "app:push:miniapp" sets only isPushProcess.
            if (name.contains(":")) {
                if (name.contains(":push")) {
                    isPushProcess = true;
                } else if (!name.contains(":leakcanary")) {
                    if (name.contains(":multidex")) {
                        isMultidexProcess = true;
                    } else if (name.contains(":preload_web")) {
                        isPreloadWebProcess = true;
                    } else if (name.contains(":miniapp")) {
                        isMiniAppProcess = true;
                    } else if (name.contains(":oap")) {
                    }
                }
            } else {
                isMainProcess = true;
            }

        }
    }
}
