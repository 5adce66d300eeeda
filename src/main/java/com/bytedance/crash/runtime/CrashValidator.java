package com.bytedance.crash.runtime;

import android.text.TextUtils;

import java.util.Map;

public final class CrashValidator {
    private CrashValidator() {
    }

    /** Params are valid once they name the app ("aid") and a device id other than "0". */
    public static boolean isInvalid(Map<String, Object> params) {
        Object aid = params == null ? null : params.get("aid");
        Object deviceId = params == null ? null : params.get("device_id");
        return aid == null || TextUtils.isEmpty(aid.toString())
                || deviceId == null || TextUtils.isEmpty(deviceId.toString()) || "0".equals(deviceId.toString());
    }
}
