/*
 * Crash payload that is both a V3Event tagged "crash_occur" with Gson-named fields and a source
 * for a hand-built message. report copies the five fields into a JSONObject under the same names,
 * sends it through ServiceHost and returns whether it was sent, so callers can fall back to
 * storing a CrashRecord.
 */
package com.ss.android.application.startprotector.model;

import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

import org.json.JSONObject;

public final class CrashEvent extends V3Event {
    @SerializedName("stacktrace")
    public String mStacktrace;
    @SerializedName("timestamp")
    public long mTimeStamp;

    public static boolean report(CrashEvent crashEvent) {
        // When the host is not running, the method returns false without building anything, so the
        // caller stores the crash instead.
        if (!ServiceRegistry.getFirstOrNull(ServiceHost.class).isRunning()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("stacktrace", crashEvent.mStacktrace);
            json.put("timestamp", crashEvent.mTimeStamp);
            json.put("error_message", crashEvent.mErrorMessage);
            json.put("continue_count", crashEvent.mContinueCount);
            json.put("page_shown", crashEvent.mPageShown);
            ServiceRegistry.getFirstOrNull(ServiceHost.class).sendEvent("crash_occur", json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SerializedName("error_message")
    public String mErrorMessage;
    @SerializedName("continue_count")
    public int mContinueCount;
    @SerializedName("page_shown")
    public int mPageShown;

    @Override
    public final String getTagName() {
        return "crash_occur";
    }
}
