/*
 * Adds no methods; implementers handle the same activity events as Android's lifecycle callbacks.
 */
package com.ss.android.commons.dynamic.installer.lifecycle;

import android.app.Application;

public interface LifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
