package com.ss.android.buzz.profile;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.eventbus.statistic.ImmersiveProfileEvent;
import com.ss.android.buzz.immersive.BuzzImmersiveVerticalActivity;
import com.ss.android.framework.statistic.event2.EventParams;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The vertical immersive viewer's profile page: a card's author event puts that user's profile
 * (the registry's ProfileFragmentService.handler) on the viewer's second page, which shows the
 * stand-in's user.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImmersiveProfilePageTest {
  private ActivityController<BuzzImmersiveVerticalActivity> controller;

  /**
   * The viewer's pager counts the profile page from the setting without being told: it learns of
   * the settings that turn it off, and the viewer goes, before a later test's layout pass measures
   * its window.
   */
  @After
  public void profilePageOff() throws Exception {
    if (controller != null) controller.get().viewPager.setCurrentItem(0);
    AppSettingsJobTest.turnOff();
    if (controller == null) return;
    controller.get().viewPager.getAdapter().notifyDataSetChanged();
    controller.pause().stop().destroy();
  }

  @Test
  public void anAuthorEventShowsTheirProfileOnTheSecondPage() throws Exception {
    // The server's settings turn the viewer's profile page on.
    Application app = TestApp.start("{\"users\": [{\"id\": 9, \"name\": \"Bob\", \"followers_count\": 12}],"
        + " \"app_settings\": {\"vertical_immersive_enable_profile\": true}}");
    TestApp.await(2000, BuzzModelConfig.verticalImmersiveEnableProfile::getValue);
    controller = Robolectric.buildActivity(BuzzImmersiveVerticalActivity.class).setup();
    BuzzImmersiveVerticalActivity viewer = controller.get();
    EventBus.getDefault().post(new ImmersiveProfileEvent(new EventParams("card"), 9L));
    ViewPager pager = viewer.viewPager;
    pager.setCurrentItem(1);
    TestApp.await(2000, () -> viewer.findViewById(R.id.tv_profile_name) != null
        && "Bob".equals(((TextView) viewer.findViewById(R.id.tv_profile_name)).getText().toString()));
    assertTrue(viewer.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof BuzzNativeProfileFragment));
  }
}
