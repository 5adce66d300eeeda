/*
 * Static holder for one ContextListener that is notified with a Context.
 */
package com.bytedance.i18n.business.framework.legacy.service.imageloader;

import android.content.Context;

public final class HookRegistry {

  /**
   * Public and mutable, so any code may replace it; it is null until assigned.
   */
  public static ContextListener listener;

  public static ContextListener getListener() {
    return listener;
  }

  public interface ContextListener {

    void onContextReady(Context ctx);
  }
}
