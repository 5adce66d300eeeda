/*
 * Builds the periodic tasks for a process and starts them all on one Handler. The device-id task
 * is added only in the main process, while the status-report task is added in every process.
 * execute posts each task at its initial delay, and after that each task decides for itself
 * whether to repost.
 */
package com.bytedance.crash.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {
    public List<ScheduleTask> tasks = new ArrayList<>(3);

    public ScheduleTaskManager(Handler handler, Context context) {
        if (DeviceUtils.isMainProcess(context)) {
            this.tasks.add(new DeviceIdTask(handler, 0, 15000));
        }
        this.tasks.add(new StatusReportTask(handler, 0, 15000, context));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public final void execute() {
        new StringBuilder("[ScheduleTaskManager] execute, task size=").append(this.tasks.size());
        boolean debug = CrashManager.config.debug;
        for (ScheduleTask schedule : this.tasks) {
            // A task that fails to post does not stop the others.
            try {
                schedule.schedule(schedule.initialDelay);
            } catch (Throwable e) {
            }
        }
    }
}
