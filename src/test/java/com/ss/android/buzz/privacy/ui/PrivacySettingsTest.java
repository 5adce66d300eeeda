package com.ss.android.buzz.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.google.gson.JsonObject;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.privacy.PrivacyManager;
import com.ss.android.buzz.privacy.model.PrivacyItem;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** The privacy screens: a switch and the comment filter words go to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PrivacySettingsTest {
  private static final String DATA = "{\"privacy\": ["
      + "{\"key\": 1, \"status\": false, \"title\": \"Private account\", \"on_status_value\": 1, \"off_status_value\": 0},"
      + "{\"key\": 401, \"status\": true, \"title\": \"Filter comments\", \"on_status_value\": 1, \"off_status_value\": 0,"
      + " \"comment_filter_words\": [\"spam\"]}]}";

  private static JsonObject stored(int key) {
    return ApiServer.get().store().find("privacy", "key", String.valueOf(key));
  }

  /** Opens the screen that the route starts. */
  private static <T extends android.app.Activity> T open(Application app, String route, Class<T> type) {
    SmartRouter.buildRoute(app, route).open();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(type.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(type, started).setup().get();
  }

  /**
   * The privacy screen's list, its rows bound to this test's items. The screen first shows the list
   * that an earlier screen of the process fetched (an earlier test's, in this JVM) until its own
   * fetch is in: a row is tapped only after that.
   */
  public static RecyclerView openSettings(Application app) throws InterruptedException {
    AppInitializer.init(app); // the router's init among it, as the main screen runs it
    List<PrivacyItem> earlier = PrivacyManager.INSTANCE.getCachedPrivacyList();
    BuzzPrivacySettingActivity settings = open(app, "//topbuzz/setting/privacy", BuzzPrivacySettingActivity.class);
    RecyclerView list = settings.findViewById(R.id.buzz_privacy_settings_recycler_view);
    TestApp.await(2000, () -> PrivacyManager.INSTANCE.getCachedPrivacyList() != earlier);
    shadowOf(Looper.getMainLooper()).idle(); // its posted list
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      return list.getChildCount() > 0;
    });
    return list;
  }

  @Test
  public void aSwitchAndTheFilterWordsReachTheServer() throws Exception {
    Application app = TestApp.start(DATA);
    RecyclerView list = openSettings(app);
    // The first row is the "Private account" switch: a tap turns it on at the server.
    list.getChildAt(0).performClick();
    TestApp.await(2000, () -> stored(1).get("status").getAsBoolean());

    PrivacyCommentFilterActivity filter =
        open(app, "//topbuzz/setting/privacy/comment_filter", PrivacyCommentFilterActivity.class);
    RecyclerView words = filter.findViewById(R.id.keywords_list);
    TestApp.await(2000, () -> {
      TestApp.layOut(words);
      return words.getChildCount() == 2;
    });
    ((EditText) words.getChildAt(0)).setText(" ads ");
    filter.onBackPressed();
    TestApp.await(2000, () -> stored(401).get("comment_filter_words").toString().equals("[\"ads\",\"spam\"]"));
  }

  @Test
  public void aRefusedSwitchIsSentOnceAndTurnsBack() throws Exception {
    Application app = TestApp.start(
        DATA.replace("{\"privacy\"", "{\"failures\": [{\"path\": \"/api/2/user_privacy/set\"}], \"privacy\""));
    RecyclerView list = openSettings(app);
    list.getChildAt(0).performClick();
    for (int i = 0; i < 100; i++) { // a second for any repeat
      shadowOf(Looper.getMainLooper()).idle();
      TestApp.layOut(list);
      Thread.sleep(10);
    }
    assertEquals(1, ApiServer.get().requests().stream().filter(r -> r.contains("/user_privacy/set")).count());
    assertFalse(((CompoundButton) list.getChildAt(0).findViewById(R.id.item_toggle)).isChecked());
    assertFalse(stored(1).get("status").getAsBoolean());
  }
}
