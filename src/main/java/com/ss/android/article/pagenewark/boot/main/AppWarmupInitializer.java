package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.ss.android.application.startup.AppInitializer;

/**
 * Debug builds only: runs the app init callback at startup instead of waiting for the first
 * activity. AppInitializer.init runs it at most once.
 */
public final class AppWarmupInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    AppInitializer.init(application);
  }

  @Override
  public final void onSignal(String signal) {}
}
