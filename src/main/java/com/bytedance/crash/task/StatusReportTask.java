/*
 * Retries every 15000 ms until the common parameters are available and pass validation, then
 * uploads them once and stops rescheduling.
 */
package com.bytedance.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.runtime.CrashUploader;
import com.bytedance.crash.runtime.CrashValidator;

import java.util.Map;

public final class StatusReportTask extends ScheduleTask {
    public Context context;

    public StatusReportTask(Handler handler, long initialDelay, long interval, Context context) {
        super(handler, 0, 15000);
        this.context = context;
    }

    @Override
    public final void run() {
        Map<String, Object> map;
        try {
            // A throw from the parameter source is handled like missing parameters, so the task
            // retries.
            map = CrashManager.params.getCommonParams();
        } catch (Throwable th) {
            map = null;
        }
        try {
            if (map != null) {
                if (!CrashValidator.isInvalid(map)) {
                    CrashUploader.getInstance().upload(map);
                    return;
                }
            }
            // Reached when the parameters are missing or invalid; a throw from validation or
            // upload skips this line and ends the task.
            schedule(this.interval);
        } catch (Throwable th3) {
        }
    }
}
