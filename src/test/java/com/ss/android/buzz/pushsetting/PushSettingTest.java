/*
 * Stores one "Interactions" group holding Comments (key 5, status 1) and Likes (key 6, status 4),
 * opens the push settings screen through its router route, and finds rows by their label text. The
 * first test checks that status 1 shows checked and 4 unchecked. It then clicks Likes and waits
 * for the store to hold status 1 for key 6 while key 5 stays 1. The second test makes the settings
 * fetch answer 500 and expects a row with a visible retry button and the error tip.
 */
package com.ss.android.buzz.pushsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.startup.AppInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** Push settings: the switches come from the server stand-in and a change reaches it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushSettingTest {
  private static final String DATA = "{\"push_settings\": [{\"name\": \"Interactions\", \"settings\": ["
      + "{\"key\": 5, \"name\": \"Comments\", \"status\": 1},"
      + "{\"key\": 6, \"name\": \"Likes\", \"status\": 4}]}]}";

  /**
   * Scans only attached children, so the list must be laid out first; returns null until a row
   * with that exact label is bound.
   */
  private static View row(RecyclerView list, String name) {
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.push_setting_item_tv);
      if (text != null && name.contentEquals(text.getText())) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  /**
   * Returns the first attached row whose retry button is visible; rows with a hidden retry button
   * don't count.
   */
  private static View errorRow(RecyclerView list) {
    for (int i = 0; i < list.getChildCount(); i++) {
      View retry = list.getChildAt(i).findViewById(R.id.ss_retry_btn);
      if (retry != null && retry.getVisibility() == View.VISIBLE) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  /**
   * Turns a setting key into its index in the first group by subtracting 5, so key 5 is index 0
   * and key 6 is index 1; this holds only for DATA's layout.
   */
  private static int stored(int key) {
    return ApiServer.get().store().list("push_settings").get(0).getAsJsonObject()
        .getAsJsonArray("settings").get(key - 5).getAsJsonObject().get("status").getAsInt();
  }

  @Test
  public void theSwitchesComeFromTheServerAndAChangeReachesIt() throws Exception {
    Application app = TestApp.start(DATA);
    AppInitializer.init(app); // the router's init among it, as the main screen runs it
    // The settings page's notifications row opens this route.
    SmartRouter.buildRoute(app, "//setting/push_setting").open();
    // Opening the route posts the start to the main looper; idling runs it so the started intent
    // is recorded for the next line.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzPushSettingActivity.class.getName(), started.getComponent().getClassName());
    BuzzPushSettingActivity activity = Robolectric.buildActivity(BuzzPushSettingActivity.class, started).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      return row(list, "Likes") != null;
    });
    SwitchCompat comments = row(list, "Comments").findViewById(R.id.push_setting_item_check);
    SwitchCompat likes = row(list, "Likes").findViewById(R.id.push_setting_item_check);
    // Status 1 shows as a checked switch and status 4 as an unchecked one.
    assertTrue(comments.isChecked());
    assertTrue(!likes.isChecked());
    likes.performClick();
    assertTrue(likes.isChecked());
    // The switch changes at once on the click, but the server write is asynchronous; 1 is the same
    // status that Comments, which is checked, already holds.
    TestApp.await(2000, () -> stored(6) == 1);
    assertEquals(1, stored(5));
  }

  @Test
  public void whenTheSettingsFailToLoadTheErrorRowShowsWithRetry() throws Exception {
    // The failures entry makes ApiServer answer the settings fetch path with status 500, so the
    // screen's load fails.
    Application app = TestApp.start("{\"failures\": "
        + "[{\"path\": \"/api/2/settings_notification/profile\", \"status\": 500}]}");
    AppInitializer.init(app);
    SmartRouter.buildRoute(app, "//setting/push_setting").open();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    BuzzPushSettingActivity activity = Robolectric.buildActivity(BuzzPushSettingActivity.class, started).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      return errorRow(list) != null;
    });
    TextView tip = errorRow(list).findViewById(R.id.ss_retry_tip);
    assertEquals(app.getString(R.string.avj), tip.getText().toString());
  }
}
