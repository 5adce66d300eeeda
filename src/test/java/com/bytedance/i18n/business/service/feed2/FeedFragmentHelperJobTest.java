package com.bytedance.i18n.business.service.feed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.service.feed.FeedType;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.nativeprofile.navigation.ProfileNavigator;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import com.ss.android.buzz.nativeprofile.BuzzNativeProfilePostFragment;
import com.ss.android.buzz.profile.BuzzNativeProfileActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.event2.EventParams;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The registry's feed service (DefaultFeedService): the profile screen asks it which feed a tab
 * holds when the user moves between tabs, and reports the tab by that name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedFragmentHelperJobTest {
  private static final String DATA = "{\"users\": [{\"id\": 9, \"name\": \"Bob\", \"posts_count\": 4}]}";

  /**
   * The params of a logged event of that name and tab. Reports are serialized on a pool, so two
   * quick tab changes may be logged in either order.
   */
  private static JSONObject logged(String name, String tabName) {
    for (JSONObject record : AppLog.instance.getRecords()) {
      JSONObject obj = record.optJSONObject("obj");
      JSONObject params = obj == null ? null : obj.optJSONObject("params");
      if (params != null && name.equals(obj.optString("event"))
          && tabName.equals(params.optString("tab_name"))) {
        return params;
      }
    }
    return null;
  }

  @Test
  public void movingBackToTheProfilesPostTabReportsThePostTab() throws Exception {
    Application app = TestApp.start(DATA);
    Bundle extras = new Bundle();
    extras.putLong("user_id", 9L);
    new ProfileNavigator().navigate(app, extras, new EventParams("avatar"));
    Activity page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    ViewPager pager = page.findViewById(R.id.profile_viewpager);
    TestApp.await(2000, () -> AppLog.instance != null && pager.getAdapter() != null
        && pager.getAdapter().getCount() == 2);
    ViewGroup tabs = page.findViewById(R.id.profile_sliding_tabs);

    tabs.getChildAt(1).performClick();
    tabs.getChildAt(0).performClick();
    TestApp.await(5000, () -> logged("me_profile_tab", "post") != null);
    assertEquals("click", logged("me_profile_tab", "post").optString("enter_method"));
  }

  /** Which feed a fragment holds: only feed fragments answer, each for its own type. */
  @Test
  public void onlyFeedFragmentsSupportTheirFeedType() {
    TestApp.start();
    FeedFragmentHelper helper = ServiceRegistry.getFirst(FeedFragmentHelper.class);
    BuzzNativeProfilePostFragment posts = new BuzzNativeProfilePostFragment();
    assertTrue(helper.supportsFeedType(posts, FeedType.POST_FEED));
    assertFalse(helper.supportsFeedType(posts, FeedType.SAVED_FEED));
    // every feed fragment is a main feed; a page that is no feed is none
    assertTrue(helper.supportsFeedType(new PopularFeedFragment(), FeedType.MAIN_FEED));
    assertFalse(helper.supportsFeedType(new androidx.fragment.app.Fragment(), FeedType.MAIN_FEED));
    assertFalse(helper.supportsFeedType(null, FeedType.POST_FEED));
  }
}
