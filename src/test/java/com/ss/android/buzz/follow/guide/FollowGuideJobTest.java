package com.ss.android.buzz.follow.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.buzz.profile.BuzzNativeProfileActivity;
import com.ss.android.buzz.profile.fragment.ProfileFragmentService;
import com.ss.android.buzz.profile.header.view.BuzzProfileEntranceIconView;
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
 * Issue 22, job 1: the own profile's entrance icons come from the server; an icon whose tip is of
 * type 2 shows the follow guide bubble (the registry's FollowGuideProvider) with the tip's text,
 * two seconds after it binds.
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

  private static BuzzProfileEntranceIconView icon(View view) {
    if (view instanceof BuzzProfileEntranceIconView) {
      return (BuzzProfileEntranceIconView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        BuzzProfileEntranceIconView found = icon(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void anOwnProfileIconWithATypeTwoTipShowsTheGuide() throws Exception {
    Application app = TestApp.start(DATA);
    UserSessionManager.getInstance().isLogin = true;
    UserSessionManager.getInstance().userId = 9;
    ServiceRegistry.getFirst(ProfileFragmentService.class).openProfile(app);
    page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup();
    View root = page.get().getWindow().getDecorView();
    TestApp.await(2000, () -> icon(root) != null && icon(root).getTipJob() != null);

    // the tip waits 2 s after the icon binds
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    // (each later layout of the app bar refreshes the icon, which hides the bubble again)
    TestApp.await(500, () -> shadowOf(app).getLatestPopupWindow() instanceof GuidePopupWindow);
    PopupWindow bubble = shadowOf(app).getLatestPopupWindow();
    assertTrue(icon(root).getTipShown());
    assertEquals("New here",
        ((TextView) bubble.getContentView().findViewById(R.id.edit_hint_view)).getText().toString());
  }
}
