package com.bytedance.memory.api;

import android.content.Context;

import com.bytedance.apm.ApmContext;

/** Entry of the memory tools; their context is the APM's application (name as callers use it). */
public final class DynamicFeatureManager {
    private static final DynamicFeatureManager instance = new DynamicFeatureManager();

    public static DynamicFeatureManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return ApmContext.context;
    }
}
