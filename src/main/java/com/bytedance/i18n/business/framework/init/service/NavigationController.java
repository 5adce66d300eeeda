package com.bytedance.i18n.business.framework.init.service;

import android.app.Activity;

/**
 * Entrance navigation settings (implemented by InitConfig): the entrance activity class, the
 * activity/fragment filters, a callback to run and an enabled switch.
 */
public interface NavigationController {
  void setActivityClass(Class<? extends Activity> clz);

  Class<? extends Activity> getActivityClass();

  void setActivityFilter(ActivityFilter filter);

  void setFragmentFilter(FragmentFilter filter);

  FragmentFilter getFragmentFilter();

  void setCallback(Runnable callback);

  void setEnabled(boolean enable);
}
