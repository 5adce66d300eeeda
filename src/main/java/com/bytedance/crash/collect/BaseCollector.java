package com.bytedance.crash.collect;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.model.CrashData;

import org.json.JSONArray;

/**
 * Builds the record of one kind of crash, step by step: each scene adds its own fields to the
 * record handed in.
 */
public abstract class BaseCollector {
    public final CrashType type;
    public final Context context;
    public final ActionBarConfig config;
    public final BuzzImmersiveCardAdHolder holder;

    protected BaseCollector(CrashType type, Context context, ActionBarConfig config, BuzzImmersiveCardAdHolder holder) {
        this.type = type;
        this.context = context;
        this.config = config;
        this.holder = holder;
    }

    public boolean isEnabled() {
        return true;
    }

    public int getTypeId() {
        return type.ordinal();
    }

    public boolean isRetryable() {
        return true;
    }

    /** Works on the record handed in, or a new one when there is none. */
    public CrashData collect(int scene, CrashData deepCopyData) {
        return deepCopyData != null ? deepCopyData : new CrashData();
    }

    /** The crash's kind and when it was collected. */
    public void addExtraInfo(CrashData crashData) {
        crashData.put("crash_type", type.getName());
        crashData.put("crash_time", System.currentTimeMillis());
    }

    /** Without log lines saved for the crash, the record's log stays empty. */
    public void appendLogcat(CrashData crashData) {
        crashData.put("logcat", new JSONArray());
    }
}
