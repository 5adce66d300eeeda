package com.ss.android.buzz.follow.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.profile.BuzzNativeProfileActivity;
import com.ss.android.buzz.profile.fragment.ProfileFragmentService;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Issue 22, job 1: on the own profile, an entrance icon whose tip is of type 2 shows the follow
 * guide bubble (the registry's FollowGuideProvider) with the tip's text, once the icon has stayed
 * two seconds (the main looper's clock) without the app bar's layouts refreshing it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FollowGuideJobTest {
  private static final String DATA = "{\"users\": [{\"id\": 9, \"name\": \"Bob\"}],"
      + " \"profile_icons\": [{\"icon_id\": 2, \"icon_type\": \"insights\", \"icon_text\": \"Insights\","
      + " \"url\": \"sslocal://insights\", \"show_tip\": true, \"tip_info\": {\"id\": \"t1\","
      + " \"start_time\": 1, \"tip_type\": 2, \"tip_text\": \"New here\"}}]}";

  private ActivityController<BuzzNativeProfileActivity> page;

  @After
  public void tearDown() {
    if (page != null) {
      page.pause().stop().destroy();
    }
    UserSessionManager.getInstance().isLogin = false;
    UserSessionManager.getInstance().userId = 0;
  }

  @Test
  public void anOwnProfileIconWithATypeTwoTipShowsTheGuide() throws Exception {
    // One saved item: an empty saved tab refreshes again after each empty answer, and each of its
    // layouts refreshes the icon, which restarts the tip's wait.
    JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
    JsonArray saved = new JsonArray();
    saved.add(FeedCardKindsTest.cell(63));
    data.add("streams", new JsonObject());
    data.getAsJsonObject("streams").add("1001", saved);
    Application app = TestApp.start(data.toString());
    UserSessionManager.getInstance().isLogin = true;
    UserSessionManager.getInstance().userId = 9;
    ServiceRegistry.getFirst(ProfileFragmentService.class).openProfile(app);
    page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup();

    // The tip waits 2 s on the main looper (fastMainDispatcher), restarted by each refresh.
    for (int i = 0; i < 200 && !(shadowOf(app).getLatestPopupWindow() instanceof GuidePopupWindow); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
      Thread.sleep(10);
    }
    PopupWindow bubble = shadowOf(app).getLatestPopupWindow();
    assertTrue(bubble instanceof GuidePopupWindow);
    assertTrue(bubble.isShowing());
    assertEquals("New here",
        ((TextView) bubble.getContentView().findViewById(R.id.edit_hint_view)).getText().toString());
  }
}
