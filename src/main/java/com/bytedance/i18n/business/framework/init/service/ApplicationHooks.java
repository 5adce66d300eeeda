package com.bytedance.i18n.business.framework.init.service;

import android.app.Application;

/**
 * Application startup hooks, called by BaseApplication.onCreate in boot order: initMonitor,
 * initCommonTasks, initAllProcesses, initMainProcess, initNonMainProcess, initProcessSpecific,
 * onBootFinished.
 */
public interface ApplicationHooks {

  void initMonitor();

  void onBootFinished();

  void initNonMainProcess(Application application);

  void initProcessSpecific(Application application);

  void initCommonTasks(Application application);

  void initAllProcesses(Application application);

  void initMainProcess(Application application);
}
