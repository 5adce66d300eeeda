package com.ss.android.buzz.profile;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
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
  @After
  public void profilePageOff() {
    BuzzModelConfig.verticalImmersiveEnableProfile.setValue(false);
  }

  @Test
  public void anAuthorEventShowsTheirProfileOnTheSecondPage() throws Exception {
    Application app = TestApp.start("{\"users\": [{\"id\": 9, \"name\": \"Bob\", \"followers_count\": 12}]}");
    BuzzModelConfig.verticalImmersiveEnableProfile.setValue(true);
    BuzzImmersiveVerticalActivity viewer =
        Robolectric.buildActivity(BuzzImmersiveVerticalActivity.class).setup().get();
    EventBus.getDefault().post(new ImmersiveProfileEvent(new EventParams("card"), 9L));
    ViewPager pager = viewer.viewPager;
    pager.setCurrentItem(1);
    TestApp.await(2000, () -> viewer.findViewById(R.id.tv_profile_name) != null
        && "Bob".equals(((TextView) viewer.findViewById(R.id.tv_profile_name)).getText().toString()));
    assertTrue(viewer.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof BuzzNativeProfileFragment));
  }
}
