// Stand-in for the APM SDK's process-wide state (context, flags, process check).
package com.bytedance.apm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public final class ApmContext {
    public static Application context;
    /** Logs the APM's own steps when set. */
    public static boolean debugMode;
    /** Name of the main process; null means the package name. */
    public static String mainProcessName;
    /** When the APM init finished (ms). */
    public static long initDoneTime;
    /** Whether network calls are instrumented. */
    public static boolean instrumentationEnabled;

    private ApmContext() {
    }

    /** The Application behind a context, or null when there is none. */
    public static Application toApplication(Context context) {
        if (context == null) return null;
        if (context instanceof Application) return (Application) context;
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    /** True when this process is the main one; also true while the context is unknown. */
    public static boolean isMainProcess() {
        if (context == null) return true;
        String main = mainProcessName != null ? mainProcessName : context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) return main.equals(info.processName);
        }
        return true;
    }
}
