package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;

import com.ss.android.buzz.account.callback.AccountCallback;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * Navigates from an activity with event params and a source id; the callback receives the account
 * outcome.
 */
public interface ActivityNavigator {

  /**
   * Navigates from the given activity.
   *
   * @param activity Source activity
   * @param eventParams Event parameters
   * @param sourceId Source id
   * @param callback Callback
   */
  void navigate(Activity activity, EventParams eventParams,
      String sourceId, AccountCallback callback);
}
