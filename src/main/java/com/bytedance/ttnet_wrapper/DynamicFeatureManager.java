package com.bytedance.ttnet_wrapper;

import android.content.Context;

/** Set-up of the TTNet network stack: init once, then isAvailable tells whether it can be used. */
public interface DynamicFeatureManager {
    boolean isAvailable();

    void init(Context appCtx);
}
