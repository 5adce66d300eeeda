package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.android.material.tabs.TabLayout;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.account.BuzzSignInHintDialog;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 1 from the main screen: the home tab's popular category is a page the registry's feed
 * fragment factory creates, and it lists the stand-in's stream.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeTabJobTest {
  @Test
  public void theHomeTabsPopularCategoryListsTheStream() throws Exception {
    Application app = TestApp.start(FeedStreamTest.data(3));
    BuzzModelConfig.firstSelectLanguage.setValue(true);
    BuzzModelConfig.hasSelectLanguage.setValue(true);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    BuzzMainFragment main = (BuzzMainFragment)
        activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
    Fragment home = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_home));

    TabLayout categories = activity.findViewById(R.id.home_category_tabs);
    assertEquals("m7", categories.getTabAt(1).getText().toString());
    categories.getTabAt(1).view.performClick();
    ShadowLooper.idleMainLooper();
    ViewPager pager = activity.findViewById(R.id.home_category_pager);
    assertEquals(1, pager.getCurrentItem());

    Fragment page = null;
    for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
      if (fragment.isResumed()) page = fragment;
    }
    assertTrue(page instanceof PopularFeedFragment);
    View root = page.getView();
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).containsAll(Arrays.asList("Story 2", "Story 1", "Story 0")));
    // the cards' heads bind their follow buttons: a signed-out user is not asked to sign in
    for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof BuzzSignInHintDialog);
  }
}
