/*
 * Reads the Intent inside a PendingIntent by reflectively calling getIntent and returns its string
 * form on API 23 and below; null input or a newer API gives an empty string.
 */
package com.bytedance.apm.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.bytedance.common.utility.reflect.Reflector;

/**
 * pending intent 工具
 */
public final class PendingIntentUtils {

    /**
     * 从 pending intent 获取 intent
     */
    public static String getIntentString(PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && pendingIntent != null) {
            Intent intent = (Intent) Reflector.of(pendingIntent)
                    .call("getIntent").result;
            return intent.toString();
        }
        return "";
    }
}
