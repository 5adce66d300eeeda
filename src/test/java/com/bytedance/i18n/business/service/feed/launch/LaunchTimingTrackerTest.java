package com.bytedance.i18n.business.service.feed.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.storage.PerfTracker;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/**
 * App speed: the first feed item shown on the main screen ends the launch; its first frame
 * reports the launch timings (when the launch ran without gaps) and the layout preload results,
 * once. An item shown before the main screen is up changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LaunchTimingTrackerTest {
  /** When the test started: the app log keeps the events of the JVM's earlier tests. */
  private static long since;

  private static List<JSONObject> logged(String name) {
    List<JSONObject> params = new ArrayList<>();
    if (AppLog.instance != null) {
      for (JSONObject record : AppLog.instance.getRecords()) {
        JSONObject obj = record.optJSONObject("obj");
        if (obj != null && name.equals(obj.optString("event")) && record.optLong("local_time_ms") >= since) {
          params.add(obj.optJSONObject("params"));
        }
      }
    }
    return params;
  }

  @Test
  public void firstItemOnTheMainScreenReportsTheLaunchOnce() throws Exception {
    since = System.currentTimeMillis();
    Application app = TestApp.start();
    // The feed's card binder hands each bound item to the first visibility listener.
    LaunchTimingTracker tracker =
        (LaunchTimingTracker) ServiceRegistry.getFirst(FeedItemVisibilityListener.class);
    tracker.onItemVisible(new View(app));
    assertTrue(tracker.getAwaitingLaunch());

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    View item = activity.findViewById(android.R.id.content);
    tracker.onItemVisible(item);
    tracker.onItemVisible(item);
    assertFalse(tracker.getAwaitingLaunch());
    item.getViewTreeObserver().dispatchOnPreDraw();
    item.getViewTreeObserver().dispatchOnPreDraw();
    assertEquals(Boolean.TRUE, tracker.getLaunchReady().getValue());

    // The preload results follow 500 ms after the first frame, after the launch event.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    for (int i = 0; i < 50 && logged("rd_preload_view_result_event").size() < 2; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    List<JSONObject> preload = logged("rd_preload_view_result_event");
    assertEquals(2, preload.size());
    Set<String> keyTypes = new HashSet<>();
    for (JSONObject event : preload) {
      assertEquals("launch", event.getString("preload_scope"));
      assertEquals("default_inflate", event.getString("inflate_mode"));
      keyTypes.add(event.getString("preload_key_type"));
    }
    assertEquals(new HashSet<>(Arrays.asList("layout_id", "view_class")), keyTypes);
    // A launch with a gap over a second between its stages (a slow machine) is not reported.
    List<JSONObject> launchEvents = logged("main_page_launch_duration");
    assertEquals(PerfTracker.valid ? 1 : 0, launchEvents.size());
    if (PerfTracker.valid) {
      assertTrue(launchEvents.get(0).getLong("total_duration") >= 0);
    }
  }
}
