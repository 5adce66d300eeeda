/*
 * Boot task whose init hands the application to the AppsFlyer SDK singleton to begin tracking.
 */
package com.ss.android.article.pagenewark.boot.tasks;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.i18n.business.framework.init.service.Initializer;

/**
 * Starts install attribution tracking.
 */
public final class AppsFlyerInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    AppsFlyerLib.getInstance().startTracking(application);
  }

  /**
   * Signals are ignored; all the work happens in init.
   */
  @Override
  public final void onSignal(String signal) {}
}
