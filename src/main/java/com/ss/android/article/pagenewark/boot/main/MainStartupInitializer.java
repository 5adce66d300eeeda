package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.article.pagenewark.boot.appinit.AppInitTask;

/**
 * Registers the main-process app init callback that AppInitializer.init runs once (from the first
 * activity, or earlier).
 */
public final class MainStartupInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    AppInitializer.listener = new AppInitTask();
  }

  @Override
  public final void onSignal(String signal) {}
}
