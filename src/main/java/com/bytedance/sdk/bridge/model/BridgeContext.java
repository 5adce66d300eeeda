package com.bytedance.sdk.bridge.model;

import android.app.Activity;

/** One bridge call: the page it came from, answered through {@link #callback}. */
public interface BridgeContext {
    void callback(BridgeResult result);

    Activity getActivity();
}
