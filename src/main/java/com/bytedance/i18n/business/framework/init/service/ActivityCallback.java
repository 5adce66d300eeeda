package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;

/**
 * Single-method callback that receives an Activity.
 */
public interface ActivityCallback {

  /**
   * Called with an activity.
   *
   * @param activity Activity
   */
  void onActivity(Activity activity);
}
