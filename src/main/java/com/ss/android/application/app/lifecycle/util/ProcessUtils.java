/*
 * Finds the calling process's name by matching its pid against ActivityManager's running app
 * process list. It returns an empty string when there is no context or no match.
 */
package com.ss.android.application.app.lifecycle.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return "";
        } else {
            int processId = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

            if (activityManager != null && processes != null && processes.size() > 0) {
                Iterator<ActivityManager.RunningAppProcessInfo> processIterator = processes.iterator();

                while (processIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = processIterator.next();
                    // Null entries are skipped, and the first entry whose pid equals the current
                    // one wins.
                    if (appProcess != null && appProcess.pid == processId) {
                        return appProcess.processName;
                    }
                }
            }

            // Reached when the list is null, empty, or holds no entry with this pid.
            return "";
        }
    }
}
