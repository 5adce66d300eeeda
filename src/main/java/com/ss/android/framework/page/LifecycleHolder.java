/*
 * Declares a page enter/exit listener type and one static slot, initially null, to hold it.
 */
package com.ss.android.framework.page;

import android.app.Activity;

public final class LifecycleHolder {

  public interface LifecycleListener {

    void onPageEnter(Activity activity);
    void onPageExit(Activity activity);
  }

  public static LifecycleListener listener;

}
