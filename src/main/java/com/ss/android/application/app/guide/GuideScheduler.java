/*
 * Listens to the guide lifecycle: each shown event raises count, and a dismissal clears the queue
 * and current item and resets busy and count.
 */
package com.ss.android.application.app.guide;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.i18n.business.guide.service.GuideLifecycleListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GuideScheduler implements GuideLifecycleListener {
  public List<GuideItem> guides = Collections.synchronizedList(new LinkedList<GuideItem>());
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public GuideItem current;
  public boolean busy = false;
  public long delayMillis = 5L;
  public Handler handler;
  public int count = 0;
  public static final String TAG = "c";

  {
    // Bound to the looper of the constructing thread, unlike mainHandler, so construction needs a
    // thread with a Looper.
    handler = new Handler(Looper.myLooper());
  }

  @Override
  public final void onGuideShown() {
    count++;
  }

  @Override
  public final void onGuideDismissed() {
    current = null;
    guides.clear();
    busy = false;
    count = 0;
  }

}
