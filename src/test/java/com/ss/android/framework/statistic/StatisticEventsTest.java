package com.ss.android.framework.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatEvents;
import com.ss.android.framework.statistic.event.TagV3Event;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/** Statistics: an event the app reports reaches the AppLog stand-in's log with its name and params. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StatisticEventsTest {
  /** When this test started: the app log keeps the events of the JVM's earlier tests. */
  private static long since;

  /** Starts the app and waits for its start to set up the app log (it does so off the main thread). */
  private static Application start() throws InterruptedException {
    since = System.currentTimeMillis();
    Application app = TestApp.start();
    for (int i = 0; i < 100 && AppLog.instance == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    assertNotNull("the app log was not set up", AppLog.instance);
    return app;
  }

  /** The params of this test's latest logged event of that name, waiting up to 5 s for the reporter's thread. */
  private static JSONObject logged(String name) throws InterruptedException {
    for (int i = 0; i < 50; i++) {
      ShadowLooper.idleMainLooper();
      JSONObject params = find(name);
      if (params != null) {
        return params;
      }
      Thread.sleep(100);
    }
    return null;
  }

  private static JSONObject find(String name) {
    List<JSONObject> records = AppLog.instance.getRecords();
    for (int i = records.size() - 1; i >= 0; i--) {
      JSONObject obj = records.get(i).optJSONObject("obj");
      if (obj != null && name.equals(obj.optString("event"))
          && records.get(i).optLong("local_time_ms") >= since) {
        return obj.optJSONObject("params");
      }
    }
    return null;
  }

  @Test
  public void clickEventIsLoggedWithItsParams() throws Exception {
    Application app = start();
    TagV3Event click = new TagV3Event("rt_like");
    click.combineJsonObjectV3(new JSONObject().put("group_id", "42").put("position", "list"));
    EventReporter.report(app, click);
    JSONObject params = logged("rt_like");
    assertNotNull("rt_like not logged", params);
    assertEquals("42", params.getString("group_id"));
    assertEquals("list", params.getString("position"));
  }

  @Test
  public void eventFieldsBecomeItsParams() throws Exception {
    Application app = start();
    StatEvents.GroupClickEvent click = new StatEvents.GroupClickEvent();
    click.enterMethod = "click_headline";
    EventReporter.report(app, click);
    JSONObject params = logged("group_click");
    assertNotNull("group_click not logged", params);
    assertEquals("click_headline", params.getString("enter_method"));
  }

  @Test
  public void notificationStatusIsInTheEventsParams() throws Exception {
    start();
    AppEvents.NotificationStatusEvent on = new AppEvents.NotificationStatusEvent();
    on.setMNotificaionStatus(1);
    AppEvents.NotificationStatusEvent off = new AppEvents.NotificationStatusEvent();
    off.setMNotificaionStatus(0);
    assertEquals(1, on.getObservable().toBlocking().first().getInt("Notification Status"));
    assertEquals(0, off.getObservable().toBlocking().first().getInt("Notification Status"));
  }
}
