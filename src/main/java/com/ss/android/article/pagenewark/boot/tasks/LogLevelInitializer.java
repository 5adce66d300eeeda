package com.ss.android.article.pagenewark.boot.tasks;

import android.app.Application;
import android.util.Log;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.utils.kit.LogConfig;

/**
 * Debug builds log from DEBUG up; other builds keep the INFO default.
 */
public final class LogLevelInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    LogConfig.level = AppConfig.isDebugBuild ? Log.DEBUG : Log.INFO;
  }

  @Override
  public final void onSignal(String signal) {}
}
