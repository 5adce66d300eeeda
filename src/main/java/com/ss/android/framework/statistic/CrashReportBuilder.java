/*
 * Turns a throwable into a JSON crash report. The report holds the printed stack trace, the time,
 * the process name and, for crashes on the main thread, process and system memory figures. It
 * returns null only for a null throwable. Any failure while filling the report is swallowed, and
 * the object is returned with whatever fields were added before the error, so callers must not
 * assume every key is present.
 */
package com.ss.android.framework.statistic;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;

import com.ss.android.utils.compat.ActivityManagerCompat;
import com.ss.android.utils.compat.MemoryInfoCompat;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashReportBuilder {
    public static JSONObject buildReport(Context appContext, Thread crashThread, Throwable throwable, String processName, boolean isMainProcess) {
        if (throwable == null) {
            return null;
        }
        JSONObject report = new JSONObject();
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // The trace text is built in a fixed order: the throwable first, then its cause, then
            // that cause's cause, all into one string.
            throwable.printStackTrace(pw);
            Throwable cause = throwable.getCause();
            if (cause != null) {
                cause.printStackTrace(pw);
                Throwable cause2 = cause.getCause();
                if (cause2 != null) {
                    cause2.printStackTrace(pw);
                }
            }
            String data = sw.toString();
            pw.close();
            if (data == null) {
                return report;
            }
            report.put("data", data);
            report.put("crash_time", System.currentTimeMillis());
            report.put("process_name", processName);
            // remote_process appears only for non-main processes, so a missing key means the crash
            // came from the main process.
            if (!isMainProcess) {
                report.put("remote_process", 1);
            }
            // Memory is sampled only when the crashing thread is the main looper's thread and a
            // context was passed, because the system figures need the context's ActivityManager.
            if (Looper.getMainLooper().getThread() == crashThread && appContext != null) {
                Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
                // Fills in this process's memory figures, which Debug.MemoryInfo reports in
                // kilobytes.
                Debug.getMemoryInfo(memInfo);
                JSONObject memInfoObj = new JSONObject();
                memInfoObj.put("dalvikPrivateDirty", memInfo.dalvikPrivateDirty);
                memInfoObj.put("dalvikPss", memInfo.dalvikPss);
                memInfoObj.put("dalvikSharedDirty", memInfo.dalvikSharedDirty);
                memInfoObj.put("nativePrivateDirty", memInfo.nativePrivateDirty);
                memInfoObj.put("nativePss", memInfo.nativePss);
                memInfoObj.put("nativeSharedDirty", memInfo.nativeSharedDirty);
                memInfoObj.put("otherPrivateDirty", memInfo.otherPrivateDirty);
                memInfoObj.put("otherPss", memInfo.otherPss);
                memInfoObj.put("otherSharedDirty", memInfo.otherSharedDirty);
                // Clean memory, swappable PSS and total system memory are read through the compat
                // implementations rather than direct getters.
                memInfoObj.put("totalPrivateClean", MemoryInfoCompat.impl.getPrivateCleanMemory(memInfo));
                memInfoObj.put("totalPrivateDirty", memInfo.getTotalPrivateDirty());
                memInfoObj.put("totalPss", memInfo.getTotalPss());
                memInfoObj.put("totalSharedClean", MemoryInfoCompat.impl.getSharedCleanMemory(memInfo));
                memInfoObj.put("totalSharedDirty", memInfo.getTotalSharedDirty());
                memInfoObj.put("totalSwappablePss", MemoryInfoCompat.impl.getSwappablePss(memInfo));
                report.put("memory_info", memInfoObj);
                JSONObject sysMemInfoObj = new JSONObject();
                ActivityManager.MemoryInfo sysMemInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(sysMemInfo);
                // These system figures are in bytes. lowMemory is the system's own low-memory
                // verdict, judged against threshold.
                sysMemInfoObj.put("availMem", sysMemInfo.availMem);
                sysMemInfoObj.put("lowMemory", sysMemInfo.lowMemory);
                sysMemInfoObj.put("threshold", sysMemInfo.threshold);
                sysMemInfoObj.put("totalMem", ActivityManagerCompat.impl.getTotalMemory(sysMemInfo));
                report.put("sys_memory_info", sysMemInfoObj);
            }
        } catch (Throwable th) {
        }
        // Reached both on success and after a swallowed error, so the report may lack later keys
        // such as memory_info.
        return report;
    }
}
