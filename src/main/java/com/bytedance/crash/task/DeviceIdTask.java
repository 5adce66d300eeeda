/*
 * Polls every 15000 ms until a usable device id appears, then stores it in the shared device info
 * and writes it to the uploader's device-id file.
 */
package com.bytedance.crash.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.runtime.CrashUploader;
import com.bytedance.crash.util.FileUtils2;

public final class DeviceIdTask extends ScheduleTask {
    public DeviceIdTask(Handler handler, long initialDelay, long interval) {
        super(handler, 0, 15000);
    }

    @Override
    public final void run() {
        String deviceId = CrashManager.params.getDeviceId();
        // An empty id or "0" counts as not yet assigned, so the task reposts itself and tries
        // again.
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            schedule(this.interval);
            boolean debug = CrashManager.config.debug;
            return;
        }
        CrashManager.getDeviceInfo().deviceId = deviceId;
        CrashUploader uploader = CrashUploader.getInstance();
        // A failed write is ignored, and the in-memory id set above still stands.
        try {
            FileUtils2.writeFile(uploader.deviceIdFile, deviceId, false);
        } catch (Throwable th) {
        }
        "[DeviceIdTask] did is ".concat(String.valueOf(deviceId));
        boolean debug = CrashManager.config.debug;
    }
}
