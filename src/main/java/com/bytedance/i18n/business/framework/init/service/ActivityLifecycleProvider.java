/*
 * Supplies the Application.ActivityLifecycleCallbacks object through a single getter.
 */
package com.bytedance.i18n.business.framework.init.service;

import android.app.Application;

public interface ActivityLifecycleProvider {
  /** Callbacks for activity lifecycle. */
  Application.ActivityLifecycleCallbacks getLifecycleCallbacks();
}
