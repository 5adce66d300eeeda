package com.ss.android.buzz.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.ss.android.common.applog.AppLog;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Statistics: the start sets up the app log service (channel, common header) before the app log
 * starts, so the start's own app-active event is logged, carrying the app's release build.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppInitTaskTest {
  @Test
  public void theStartsAppActiveEventIsLoggedWithTheAppsHeader() throws Exception {
    long since = System.currentTimeMillis();
    TestApp.start();
    // The start-up's delayed tasks (the app-active event among them) run 7 seconds after the start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    JSONObject[] logged = new JSONObject[1];
    TestApp.await(500, () -> (logged[0] = find("app_current_active", since)) != null);
    assertEquals("from_app_launch", logged[0].optJSONObject("obj").optJSONObject("params").optString("wake_up_source"));
    assertEquals("9188880_20200624", logged[0].getJSONObject("header").optString("release_build"));
  }

  private static JSONObject find(String name, long since) {
    if (AppLog.instance == null) {
      return null;
    }
    List<JSONObject> records = AppLog.instance.getRecords();
    for (JSONObject record : records) {
      JSONObject obj = record.optJSONObject("obj");
      if (obj != null && name.equals(obj.optString("event")) && record.optLong("local_time_ms") >= since) {
        return record;
      }
    }
    return null;
  }
}
