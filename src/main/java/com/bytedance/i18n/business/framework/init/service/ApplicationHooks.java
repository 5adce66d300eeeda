package com.bytedance.i18n.business.framework.init.service;

import android.app.Application;

/**
 * Application lifecycle callbacks; all but onBootstrap and onTerminate receive the Application.
 */
public interface ApplicationHooks {

  void onBootstrap();

  void onPreCreate(Application context);

  void onCreate(Application context);

  void onTerminate();

  void onLowMemory(Application application);

  void onTrimMemory(Application application);

  void onConfigurationChanged(Application application);
}
