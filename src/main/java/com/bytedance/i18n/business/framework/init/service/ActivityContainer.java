package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;
import android.content.Context;

/**
 * Navigator that can be opened and closed; getActivity may return null.
 */
public interface ActivityContainer extends ActivityNavigator {

  /**
   * Opens container.
   */
  void open(Context slotView);

  /**
   * Closes container.
   */
  void close();

  /**
   * Gets activity.
   *
   * @return An instance of Activity or null
   */
  Activity getActivity();
}
