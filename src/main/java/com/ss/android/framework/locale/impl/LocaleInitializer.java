/*
 * Startup task that, on its first run, gives the utility LocaleManager the application context. In
 * debug builds it also installs a default-locale provider returning Locale("default", "IN"). The
 * initialized flag makes later runs on the same instance return at once.
 */
package com.ss.android.framework.locale.impl;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.imageloader.Task;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.utils.app.LocaleManager;

import java.util.Locale;

public final class LocaleInitializer implements Task {

  public boolean initialized;

  public static Locale getDefaultLocale() {
    return new Locale("default", "IN");
  }

  @Override
  public final void run() {
    if (initialized) {
      return;
    }
    initialized = true;

    Context context = BaseApplication.getInstance();
    LocaleManager.getInstance().context = context.getApplicationContext().getApplicationContext();

    if (AppConfig.isDebugBuild) {
      LocaleManager.getInstance().defaultLocaleProvider = () -> LocaleInitializer.getDefaultLocale();
    }
  }
}
