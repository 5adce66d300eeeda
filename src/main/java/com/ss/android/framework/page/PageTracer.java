/*
 * Keeps one tracer per thread for debug timing traces, and the static trace call does nothing
 * unless the app host reports a debuggable build. current() creates a thread's tracer on first use
 * and stores it in a ThreadLocal, so each tracer's fields are touched only by its own thread. Each
 * tracer remembers when it last logged and, off the main thread, a prefix that carries the thread
 * id.
 */
package com.ss.android.framework.page;

import android.os.SystemClock;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.AppHost;

import java.lang.reflect.Field;
import java.util.LinkedList;

public final class PageTracer {

  public static ThreadLocal<PageTracer> instance = new ThreadLocal<>();

  /**
   * Read once when the class loads, so it cannot change while the app runs.
   */
  public static final boolean enabled = ServiceRegistry.getFirstOrNull(AppHost.class).isDebuggable();
  public static boolean tracing = false;

  public static TraceEntry rootEntry = new TraceEntry("");
  public static long firstTime = 0;
  public static long lastTime = 0;
  public static Field reflectedField = null;
  public static boolean reflected = false;

  public static PageTracer current() {
    PageTracer tracer = instance.get();
    if (tracer == null) {
      tracer = new PageTracer();
      instance.set(tracer);
    }
    return tracer;
  }

  public PageTracer() {
    // The main thread keeps an empty label, while a thread with id 42 gets "  -- tid: 42 -- ".
    if (!"main".equals(Thread.currentThread().getName())) {
      threadLabel = "  -- tid: " + Thread.currentThread().getId() + " -- ";
    }
  }

  public static final class TraceEntry {
    public long startTime;
    public String name;
    public String label;

    public TraceEntry(String name) {
      startTime = SystemClock.elapsedRealtime();
      this.name = name;
      this.label = "";
    }
  }

  public LinkedList<TraceEntry> entries = new LinkedList<>();
  public long lastElapsed = SystemClock.elapsedRealtime();
  public TraceEntry currentEntry = null;
  public String threadLabel = "";

  public static void trace(String label) {
    if (enabled) {
      current().logEntry(label);
    }
  }

  public final void logEntry(String label) {
    if (entries.size() > 0) {
      StringBuilder sb = new StringBuilder();
      sb.append(threadLabel);
      sb.append(entries.getLast().label);
      sb.append("    ");
    }

    lastElapsed = SystemClock.elapsedRealtime();
  }
}
