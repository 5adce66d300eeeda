package com.ss.android.framework.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.StatisticRecord;
import com.ss.android.framework.statistic.StatisticSession;
import com.ss.android.framework.statistic.event2.EventParams;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Statistics: a feed item the user saw is logged as a group_impression, with how long it was seen,
 * once the feed is left (the registry's impression services: tracker, reporter).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedImpressionJobTest {

  @Test
  public void aFeedItemShownThenPausedLogsItsGroupImpression() throws Exception {
    long since = System.currentTimeMillis();
    ActivityController<BuzzMainActivity> screen =
        HomeFeedJobTest.mainScreen(TestApp.start(FeedStreamTest.data(3)));
    View root = screen.get().getWindow().getDecorView();
    TestApp.await(2000, () -> {
      TestApp.layOut(root);
      return shows(root, "Story 1");
    });
    // Robolectric draws no frame, so the list's first layout never has the cards' trackers look
    // (a device's next draw does); they look when the user comes back to the screen
    screen.pause().resume();
    // the user looks at the list for two seconds, then leaves it
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    screen.pause();
    JSONObject[] logged = new JSONObject[1];
    TestApp.await(500, () -> (logged[0] = impression(since, 1001)) != null);
    assertEquals("391", logged[0].getString("category_name"));
    // two seconds, give or take the few ms that other threads may move the looper's shared clock by
    long duration = logged[0].getLong("duration");
    assertTrue(String.valueOf(duration), duration >= 2000 && duration < 2100);
  }

  /**
   * The app log's batch goes to the log endpoint with its items and the impressions that the
   * impression store answers (it threw while the store had no listener: the batch went out with
   * its header only).
   */
  @Test
  public void theAppLogsBatchReachesTheLogEndpointWithItsItems() throws Exception {
    Application app = TestApp.start(FeedStreamTest.data(3));
    HomeFeedJobTest.mainScreen(app);
    com.ss.android.framework.statistic.AppLog log = com.ss.android.framework.statistic.AppLog.getInstance(app);
    StatisticSession launch = new StatisticSession();
    launch.startRecord = new StatisticRecord();
    launch.startRecord.sessionId = "launch-" + System.nanoTime();
    log.enqueueEvent(launch);
    log.enqueueEnterBackground();
    TestApp.await(1000, () -> {
      synchronized (ApiServer.get()) {
        return ApiServer.get().store().list("app_log").toString().contains(launch.startRecord.sessionId);
      }
    });
  }

  /**
   * A live card's show event takes the enter method from the page's event params when the
   * impression JSON has none (the JSON's missing key was read as "", so the params were never asked).
   */
  @Test
  public void aLiveShowTakesTheEnterMethodFromTheParamsWhenTheJsonLacksIt() throws Exception {
    TestApp.start();
    EventParams params = new EventParams("feed");
    params.putString("enter_method", "click_card", false);
    LiveShowEvent show = new LiveShowEvent(new JSONObject().put("room_id", 7L), new JSONObject(),
        new JSONObject(), params);
    assertEquals("click_card", show.getEnterMethod());
  }

  private static boolean shows(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    }
    return false;
  }

  /** The params of this test's group_impression of that group, or null. */
  private static JSONObject impression(long since, long groupId) {
    if (AppLog.instance == null) return null;
    for (JSONObject record : AppLog.instance.getRecords()) {
      JSONObject obj = record.optJSONObject("obj");
      JSONObject params = obj == null ? null : obj.optJSONObject("params");
      if (params != null && "group_impression".equals(obj.optString("event"))
          && params.optLong("group_id") == groupId && record.optLong("local_time_ms") >= since) {
        return params;
      }
    }
    return null;
  }
}
