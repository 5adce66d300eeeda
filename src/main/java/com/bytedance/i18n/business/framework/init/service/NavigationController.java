package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;

/**
 * Configures navigation through a target activity class, a fragment filter, listeners and an
 * enabled flag, and posts Runnables.
 */
public interface NavigationController {
  /**
   * Sets activity class.
   *
   * @param clz Activity class
   */
  void setActivityClass(Class<? extends Activity> clz);

  /**
   * Gets activity class.
   *
   * @return Activity class
   */
  Class<? extends Activity> getActivityClass();

  /**
   * Sets listener.
   *
   * @param listener Listener
   */
  void addListener(NavigationListener listener);

  /**
   * Sets filter.
   *
   * @param filter Filter
   */
  void setFilter(FragmentFilter filter);

  /**
   * Gets filter.
   *
   * @return Filter
   */
  FragmentFilter getFilter();

  /**
   * Sets enable.
   *
   * @param enable Enable
   */
  void setEnabled(boolean enable);

  /**
   * Posts runnable.
   *
   * @param r Runnable
   */
  void post(Runnable r);
}
