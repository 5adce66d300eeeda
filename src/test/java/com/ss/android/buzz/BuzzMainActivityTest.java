/*
 * Starts BuzzMainActivity from the package's launch intent after TestApp.start has served
 * settings. The first test turns bottom tab titles on through app_settings and waits for
 * BuzzModelConfig.bottomTabAddText to read true. It then checks each bottom tab's title and icon,
 * the home tab's category tabs, and a switch to the notification tab. The second test checks that
 * a category_id extra leaves the home pager on item 0. The third checks that BadgeEvents on the
 * default EventBus add and then remove a count on the first category tab.
 */
package com.ss.android.buzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.android.material.tabs.TabLayout;
import com.ss.android.buzz.eventbus.BadgeEvent;
import com.ss.android.buzz.home.BuzzHomeTabFragment;
import com.ss.android.buzz.util.BuzzHelper;
import com.ss.android.application.app.core.AppSettingsJobTest;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/** The launcher intent brings up the main screen with its tabs; a tab tap switches. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BuzzMainActivityTest {
  /** Settings that turn the tab titles off again for later tests. */
  @After
  public void tearDown() throws Exception {
    AppSettingsJobTest.turnOff();
  }

  @Test
  public void launcherShowsMainFragmentTabsAndSwitchesTab() throws Exception {
    // The server's settings turn the bottom tab titles on.
    Application app = TestApp.start("{\"app_settings\": {\"bottom_tab_add_text\": true}}");
    // The setting arrives asynchronously, so the test polls the flag with a 2000 limit before
    // building the activity.
    TestApp.await(2000, BuzzModelConfig.bottomTabAddText::getValue);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<BuzzMainActivity> controller =
        Robolectric.buildActivity(BuzzMainActivity.class, launch).setup();
    BuzzMainActivity activity = controller.get();
    assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());

    // The main fragment is looked up by tag; the cast fails the test if a fragment of another type
    // holds that tag.
    BuzzMainFragment main = (BuzzMainFragment)
        activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
    assertNotNull(main);
    int[] tabs = {R.id.buzz_tab_id_home, R.id.buzz_tab_id_topic, R.id.buzz_tab_id_notification, R.id.buzz_tab_id_me};
    // Expected titles, matched index for index with the tab ids above.
    String[] titles = {"fl", "fh", "g1", "fo"};
    for (int i = 0; i < tabs.length; i++) {
      View tab = activity.findViewById(tabs[i]);
      assertEquals(titles[i], ((TextView) tab.findViewById(R.id.bottom_tab_text)).getText().toString());
      assertNotNull(((ImageView) tab.findViewById(R.id.bottom_tab_icon)).getDrawable());
    }

    // Child fragments are tagged with the decimal string of their tab's view id.
    Fragment home = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_home));
    assertTrue(home instanceof BuzzHomeTabFragment);
    TabLayout categories = activity.findViewById(R.id.home_category_tabs);
    assertTrue(categories.getTabCount() > 0);
    assertEquals("m3", categories.getTabAt(0).getText().toString());

    activity.findViewById(R.id.buzz_tab_id_notification).performClick();
    // The click's fragment change runs on the main looper, so it is idled before the fragments are
    // looked up.
    ShadowLooper.idleMainLooper();
    Fragment notification = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_notification));
    assertNotNull(notification);
    // The switch shows the notification fragment and hides home rather than removing it, since
    // home is still checked through isHidden.
    assertTrue(notification.isAdded() && !notification.isHidden());
    assertTrue(home.isHidden());
  }

  @Test
  public void categoryExtraOnColdStartSelectsThatCategory() throws Exception {
    // A push opens the Follow category (72); the home tab shows Popular (391) by default.
    Application app = TestApp.start("{}");
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // With the extra, the pager stays at item 0 and the selected tab reads "m3"; the badge test
    // below treats tab 0 as category 72.
    launch.putExtra("category_id", "72");
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    ShadowLooper.idleMainLooper();

    ViewPager pager = activity.findViewById(R.id.home_category_pager);
    TabLayout categories = activity.findViewById(R.id.home_category_tabs);
    assertEquals(0, pager.getCurrentItem());
    assertEquals("m3", categories.getTabAt(categories.getSelectedTabPosition()).getText().toString());
  }

  @Test
  public void hiddenBadgeEventTakesTheBadgeOffItsCategoryTab() throws Exception {
    // New posts put a count on the Follow category's tab (72, the first); a hidden badge for it takes it off.
    Application app = TestApp.start("{}");
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    ShadowLooper.idleMainLooper();

    TabLayout categories = activity.findViewById(R.id.home_category_tabs);
    // Tab text is read right after each post with no idling, so the tab updates during post()
    // itself.
    EventBus.getDefault().post(new BadgeEvent("72", BuzzHelper.BadgeStatus.BADGE_STATUS_ARTICLE, "3", false));
    assertEquals("m3 3", categories.getTabAt(0).getText().toString());
    // The same count with the last flag true takes the count off, leaving "m3".
    EventBus.getDefault().post(new BadgeEvent("72", BuzzHelper.BadgeStatus.BADGE_STATUS_ARTICLE, "3", true));
    assertEquals("m3", categories.getTabAt(0).getText().toString());
    // the badge status follows the last event: none again for later tests
    EventBus.getDefault().post(new BadgeEvent("72", BuzzHelper.BadgeStatus.BADGE_STATUS_NONE, null, false));
  }
}
