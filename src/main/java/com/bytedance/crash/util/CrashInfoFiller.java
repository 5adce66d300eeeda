/*
 * Writes process_name into the record body and package into its header; the CrashData overload
 * passes its json.
 */
package com.bytedance.crash.util;

import android.content.Context;

import com.bytedance.crash.model.CrashData;
import com.bytedance.crash.model.CrashHeader;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the crashing process and the app's package to a crash record. */
public final class CrashInfoFiller {
    private CrashInfoFiller() {
    }

    public static void fill(CrashData crashData, CrashHeader header, Context context) {
        fill(crashData.json, header, context);
    }

    public static void fill(JSONObject json, CrashHeader header, Context context) {
        try {
            // A null process name removes the key instead of storing null, as org.json does on
            // put; context must be non-null for getPackageName.
            json.put("process_name", DeviceUtils.getCurrentProcessName(context));
            header.json.put("package", context.getPackageName());
        } catch (JSONException ignored) {
        }
    }
}
