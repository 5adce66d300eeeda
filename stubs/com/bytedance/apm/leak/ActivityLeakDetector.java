// Stand-in for the APM SDK's activity leak check: a destroyed activity that is still reachable
// after the wait time is reported as a leak.
package com.bytedance.apm.leak;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bytedance.apm.ApmAgent;
import com.bytedance.apm.ApmContext;
import com.bytedance.apm.config.LeakDetectConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityLeakDetector {
    public static final ActivityLeakDetector INSTANCE = new ActivityLeakDetector();
    /** Set once the check is hooked in, so it is set up once per process. */
    public static boolean setupDone;

    public Handler handler;
    public ReferenceQueue<Object> queue;
    /** Destroyed activities not yet known to be collected. */
    public CopyOnWriteArraySet<Reference<Object>> watched;
    public LeakDetectConfig config;
    public long waitTimeMs;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                watch(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        };
    }

    private void watch(Activity activity) {
        final WeakReference<Object> ref = new WeakReference<>(activity, queue);
        final String name = activity.getClass().getName();
        watched.add(ref);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check(ref, name);
            }
        }, waitTimeMs);
    }

    private void removeCollected() {
        Reference<?> r;
        while ((r = queue.poll()) != null) watched.remove(r);
    }

    private void check(Reference<Object> ref, String name) {
        removeCollected();
        if (!watched.contains(ref)) return;
        if (config.gcBeforeCheck) {
            Runtime.getRuntime().gc();
            removeCollected();
        }
        if (watched.remove(ref) && ref.get() != null) {
            if (ApmContext.debugMode) Log.d("ApmLeak", "activity leaked: " + name);
            if (config.reportEnabled) {
                try {
                    JSONObject category = new JSONObject();
                    category.put("activity", name);
                    ApmAgent.monitorEvent("activity_leak", new JSONObject(), category, null);
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
