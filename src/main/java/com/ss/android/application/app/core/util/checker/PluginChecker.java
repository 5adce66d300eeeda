package com.ss.android.application.app.core.util.checker;

import android.content.Context;

/**
 * getKey identifies the check in AvailabilityCache and also serves as its lock object.
 */
public interface PluginChecker {
    String getKey();

    boolean isAvailable(Context context);
}
