// Stand-in for the APM SDK's page load tracker: reports the time from an activity's create to
// its first resume.
package com.bytedance.apm.page;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.apm.ApmAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.WeakHashMap;

public final class PageTracker implements Application.ActivityLifecycleCallbacks {
    /** Also reports the first draw of each page. */
    public static boolean reportFirstDraw;
    /** Also reports the launch page. */
    public static boolean reportLaunch;

    public boolean autoTraceEnabled;
    public boolean trackEnabled;
    private final WeakHashMap<Activity, Long> createTimes = new WeakHashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (trackEnabled || autoTraceEnabled) createTimes.put(activity, SystemClock.uptimeMillis());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Long start = createTimes.remove(activity);
        if (start == null) return;
        try {
            JSONObject metric = new JSONObject();
            metric.put("page_load_time", SystemClock.uptimeMillis() - start);
            JSONObject category = new JSONObject();
            category.put("page_name", activity.getClass().getName());
            ApmAgent.monitorEvent("page_load", metric, category, null);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createTimes.remove(activity);
    }
}
