package com.bytedance.i18n.business.framework.init.service;

import android.app.Application;

/** An init task the all-process dispatcher runs, then tells named stages ("monitorApplicationInit"). */
public interface InitTask {
  void onApplicationInit(Application application);

  void onStage(String stage);
}
