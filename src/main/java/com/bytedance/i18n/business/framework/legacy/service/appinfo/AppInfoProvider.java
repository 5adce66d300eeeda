package com.bytedance.i18n.business.framework.legacy.service.appinfo;

import android.app.Application;

import com.ss.android.utils.app.LocaleCallbacks;

/**
 * Application information interface
 */
public interface AppInfoProvider {

  /**
   * Takes the Application rather than an Activity, so it lasts as long as the process.
   */
  void init(Application app);

  /**
   * App version
   */
  String getVersion(boolean abs);

  /**
   * App channel
   */
  String getChannel();

  /**
   * Adds a callback
   */
  void addCallback(LocaleCallbacks.Callback callback);

  String getProcessName();
}
