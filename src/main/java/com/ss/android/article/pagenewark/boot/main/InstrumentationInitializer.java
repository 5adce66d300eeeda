/*
 * During init, replaces the activity thread's Instrumentation field with an InstrumentationProxy
 * that wraps the current instance. Failures in that swap are caught so the later steps still run.
 * It then seeds PerfTracker's start time, creates the CookieSyncManager, prepares the router
 * outside debug builds, and runs the image-load task.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;
import android.app.Instrumentation;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.init.service.StartupTimes;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.framework.imageloader.base.ImageLoadTask;
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.sp.ActivityThreadHelper;
import com.ss.android.sp.InstrumentationProxy;
import com.ss.android.storage.PerfTracker;

import java.lang.reflect.Field;

public final class InstrumentationInitializer implements Initializer {
  @Override
  public final void init(final Application application) {
    // Wraps the activity thread's Instrumentation in a proxy unless it is already wrapped.
    try {
      Object at = ActivityThreadHelper.currentActivityThread();
      Instrumentation originalInstr =
          (Instrumentation) ActivityThreadHelper.getFieldValue(at, "mInstrumentation");
      // The instanceof check stops a repeated init from wrapping the proxy inside another proxy.
      if (!(originalInstr instanceof InstrumentationProxy)) {
        InstrumentationProxy custom = new InstrumentationProxy(originalInstr);
        if (at != null && !TextUtils.isEmpty("mInstrumentation"))
          try {
            // The field is looked up on the runtime class and made accessible. If the lookup or
            // set fails, the stack trace is printed and the original Instrumentation stays in
            // place.
            Field mInstrField =
                at.getClass().getDeclaredField("mInstrumentation");
            mInstrField.setAccessible(true);
            mInstrField.set(at, custom);
          } catch (Exception e) {
            e.printStackTrace();
          }
      }
    } catch (Exception ignored) {
    }

    long launchTime = StartupTimes.startTime;
    // Only a non-positive start time is replaced, so a value recorded earlier is kept.
    if (PerfTracker.startTime <= 0L)
      PerfTracker.startTime = launchTime;
    CookieSyncManager.createInstance(BaseApplication.getInstance());
    if (!AppConfig.isDebugBuild)
      TopbuzzServiceProxy.INSTANCE.getRouter().prepare(application);
    ServiceRegistry.getFirstOrNull(ImageLoadTask.class)
        .run();
  }

  @Override
  public final void onSignal(String signal) {}
}
