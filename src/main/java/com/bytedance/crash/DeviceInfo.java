package com.bytedance.crash;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The device fields of a crash header; the device id is set once the app has one. */
public final class DeviceInfo {
    public volatile String deviceId;

    public Map<String, Object> getInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("device_model", Build.MODEL);
        info.put("device_brand", Build.BRAND);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("os_api", Build.VERSION.SDK_INT);
        if (deviceId != null) {
            info.put("device_id", deviceId);
        }
        return info;
    }
}
