package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.android.material.tabs.TabLayout;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import server.ApiServer;

/**
 * The home tab's feed (the popular category), after the first start's language pick, asks the
 * server stand-in for its category's stream and lists it; a pull asks again and shows what changed
 * in the store; a user who signed in before the first main screen gets it without a pick.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeFeedJobTest {

  /** The texts view shows. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    texts(view, out);
    return out;
  }

  static void texts(View view, List<String> out) {
    if (view instanceof TextView) out.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
  }

  /** The texts the feed shows, laid out on a screen tall enough for a whole page. */
  public static List<String> shown(View root, int height) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, height);
    return texts(root);
  }

  static List<String> streamRequests() {
    List<String> out = new ArrayList<>();
    for (String request : ApiServer.get().requests()) {
      if (request.contains(" /api/2/stream?category=391&")) out.add(request);
    }
    return out;
  }

  /**
   * The main screen of a fresh install from the launcher, after the first start's language pick:
   * the app's own restart where it picked (no earlier test in this JVM has).
   */
  public static ActivityController<BuzzMainActivity> mainScreen(Application app) {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<BuzzMainActivity> screen = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup();
    TestApp.pickLanguage(screen.get());
    Intent restart = shadowOf(app).getNextStartedActivity();
    return restart == null ? screen : Robolectric.buildActivity(BuzzMainActivity.class, restart).setup();
  }

  /** {@link #mainScreen}, then the home tab's popular category tapped. */
  public static PopularFeedFragment open(String data) {
    return popular(mainScreen(TestApp.start(data)).get());
  }

  /** The home tab's popular category tapped on activity, the main screen. */
  public static PopularFeedFragment popular(BuzzMainActivity activity) {
    BuzzMainFragment main = (BuzzMainFragment)
        activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
    Fragment home = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_home));
    TabLayout categories = activity.findViewById(R.id.home_category_tabs);
    assertEquals("m7", categories.getTabAt(1).getText().toString());
    categories.getTabAt(1).view.performClick();
    ShadowLooper.idleMainLooper();
    for (Fragment page : home.getChildFragmentManager().getFragments()) {
      if (page.isResumed() && page instanceof PopularFeedFragment) return (PopularFeedFragment) page;
    }
    throw new AssertionError("the popular category is not shown");
  }

  @Test
  public void homeFeedListsTheStreamAndAPullShowsWhatChanged() throws Exception {
    PopularFeedFragment feed = open(FeedStreamTest.data(3));
    View root = feed.getView();
    TestApp.await(2000, () -> shown(root, 1920).containsAll(Arrays.asList("Story 2", "Story 1", "Story 0")));
    assertEquals(1, streamRequests().size());

    synchronized (ApiServer.get()) {
      ApiServer.get().store().map("streams").getAsJsonArray("391").add(FeedStreamTest.cell(7));
    }
    SwipeRefreshLayout pull = root.findViewById(R.id.article_list_refresh_layout);
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    TestApp.await(2000, () -> shown(root, 1920).contains("Story 7"));
    assertEquals(2, streamRequests().size());
  }

  @Test
  public void aUserSignedInBeforeTheFirstMainScreenGetsTheHomeFeed() throws Exception {
    Application app = TestApp.start(TestApp.withAccount(FeedStreamTest.data(3), 9));
    TestApp.signIn(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), TestApp.PHONE, TestApp.CODE);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    ShadowLooper.idleMainLooper();
    // a signed-in user is not asked for a language
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("select_language"));
    View root = popular(activity).getView();
    TestApp.await(2000, () -> shown(root, 1920).containsAll(Arrays.asList("Story 2", "Story 1", "Story 0")));
    assertEquals(1, streamRequests().size());
  }
}
