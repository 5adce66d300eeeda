package com.bytedance.i18n.business.framework.init.service;

import android.content.Context;

/**
 * Launch callbacks, one given a Context and one without.
 */
public interface LaunchHook {
  /**
   * Executes the action when the application is launching.
   *
   * @param context Context
   */
  void onLaunchWithContext(Context context);

  /**
   * Executes the action when the application is launching.
   */
  void onLaunch();
}
