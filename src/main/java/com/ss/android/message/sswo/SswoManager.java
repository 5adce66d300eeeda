/*
 * Process-wide singleton that holds the application context and a SswoReceiver. It closes the
 * SswoActivity instance when one is alive and not finishing, and reports whether the screen is
 * off. finishActivity, unregister and isScreenOff swallow errors instead of throwing.
 */
package com.ss.android.message.sswo;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

public class SswoManager {
  public volatile static SswoManager instance = null;
  public Context context;
  public SswoReceiver receiver;

  public SswoManager(Context context) {
    // Keeping the application context keeps the singleton from holding on to a short-lived
    // Activity.
    this.context = context.getApplicationContext();
    this.receiver = new SswoReceiver();
  }

  public final void unregister() {
    try {
      context.unregisterReceiver(this.receiver);
    } catch (Throwable localThrowable1) {
    }
  }

  public final void finishActivity() {
    try {
      boolean localActivity = SswoActivity.instanceRef != null;
      SswoActivity a = null;
      if (localActivity) {
        a = SswoActivity.instanceRef.get();
      }
      if (a != null) {
        if (!a.isFinishing()) {
          a.finish();
          return;
        }
      }
    } catch (Throwable localThrowable1) {
    }
  }

  public final boolean isScreenOff() {
    int k = -1;
    boolean localScreenOff = true;
    try {
      // Display.getState exists only from KITKAT_WATCH on, so older systems ask PowerManager
      // instead.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
        localScreenOff = !((PowerManager) context.getSystemService("power")).isScreenOn();
        return localScreenOff;
      }
      Display[] localDisplayManager = ((DisplayManager) context.getSystemService("display")).getDisplays();
      // No reported display counts as the screen not being off.
      if ((localDisplayManager == null) || (localDisplayManager.length <= 0)) {
        return false;
      }
      k = localDisplayManager[0].getState();
      // 1 is Display.STATE_OFF
      return k == 1;
    } catch (Throwable localThrowable1) {
    }
    return false;
  }

  /**
   * Double-checked locking on the volatile field creates a single instance; the context passed to
   * later calls is ignored.
   */
  public static SswoManager getInstance(Context paramContext) {
    if (instance == null) {
      synchronized (SswoManager.class) {
        if (instance == null) {
          instance = new SswoManager(paramContext);
        }
      }
    }
    return instance;
  }
}
