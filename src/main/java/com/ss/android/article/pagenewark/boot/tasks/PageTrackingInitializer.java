/*
 * Boot task that stamps the page tracer's start time and records the first trace point.
 */
package com.ss.android.article.pagenewark.boot.tasks;

import android.app.Application;
import android.os.SystemClock;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.ss.android.framework.page.PageTracer;

/**
 * Starts page tracing from app start, when the tracer is enabled (debuggable host).
 */
public final class PageTrackingInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    // Tracing copies the enabled flag, so a disabled tracer is switched off here.
    PageTracer.tracing = PageTracer.enabled;
    PageTracer.firstTime = SystemClock.elapsedRealtime();
    // Both timestamps start from the same elapsedRealtime reading.
    PageTracer.lastTime = PageTracer.firstTime;
    PageTracer.trace("Application.init");
  }

  @Override
  public final void onSignal(String signal) {}
}
