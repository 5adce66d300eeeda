package com.ss.android.buzz.home.category.follow.kolrecommend.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/**
 * The KOL explore center, opened by the Follow feed's route, lists the server's people and its user
 * categories; a category chip opens that category's screen, which lists only its people. A failed
 * list shows the empty page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class KOLExploreCenterTest {
  /**
   * Each user carries its category ids: Ann is in 7 (News) and Bob is in 8 (Food), which is why
   * the Food screen must list just one name.
   */
  private static final String DATA = "{\"users\": ["
      + "{\"id\": 101, \"name\": \"Ann Reporter\", \"followers_count\": 12, \"user_category_ids\": [7]},"
      + "{\"id\": 102, \"name\": \"Bob Chef\", \"followers_count\": 3, \"user_category_ids\": [8]}],"
      + "\"user_categories\": [{\"user_category_id\": 7, \"user_category_name\": \"News\"},"
      + "{\"user_category_id\": 8, \"user_category_name\": \"Food\"}]}";

  @Test
  public void exploreCenterAndCategoryListTheServersPeople() throws Exception {
    Application app = TestApp.start(DATA);
    SmartRouter.buildRoute(app, "//buzz/kol_explore_center")
        .withParam("req_channel_id", "512").withParam("source_chnid", "512").withParam("source_type", 4).open();
    // Opening the route only records a started intent, so the test builds the activity from that
    // intent and its params reach the screen.
    Activity center = Robolectric.buildActivity(
        KOLExploreCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    assertEquals(Arrays.asList("Ann Reporter", "Bob Chef"), await(center, R.id.name, 2));

    List<View> chips = new ArrayList<>();
    collect(center.getWindow().getDecorView(), R.id.tv_category_name, chips);
    // The chip is found by its text, and the click goes to the text view's parent.
    View food = chips.stream().filter(c -> "Food".contentEquals(((TextView) c).getText())).findFirst().get();
    ((View) food.getParent()).performClick();
    // The chip's click records the category screen's intent, and the test builds that screen the
    // same way as the center.
    Intent category = shadowOf(app).getNextStartedActivity();
    Activity screen = Robolectric.buildActivity(KOLUserCategoryActivity.class, category).setup().get();
    assertEquals(Arrays.asList("Bob Chef"), await(screen, R.id.name, 1));
  }

  @Test
  public void failedUserListShowsTheEmptyPage() throws Exception {
    TestApp.start("{\"failures\": [{\"path\": \"/api/2/subscription/user_list\", \"status\": 500}]}");
    Activity center = Robolectric.buildActivity(KOLExploreCenterActivity.class).setup().get();
    View empty = center.findViewById(R.id.ll_emtpy_page);
    // Polls up to 100 times at 100 ms, about ten seconds, idling the main looper each round so the
    // failed response can reach the screen and show the page.
    for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(View.VISIBLE, empty.getVisibility());
  }

  /** The texts of the views with this id once there are count of them (the list loads off the main thread). */
  private static List<String> await(Activity activity, int id, int count) throws InterruptedException {
    List<String> texts = new ArrayList<>();
    // Stops once count texts are found or after 100 rounds; on a timeout it returns what it last
    // saw, so the caller's equality check reports the shortfall.
    for (int i = 0; i < 100 && texts.size() < count; i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
      List<View> views = new ArrayList<>();
      collect(activity.getWindow().getDecorView(), id, views);
      // Clearing before each refill makes the texts a snapshot of the current tree, so rows seen
      // in earlier rounds are not counted twice.
      texts.clear();
      views.forEach(v -> texts.add(((TextView) v).getText().toString()));
    }
    return texts;
  }

  /**
   * Depth-first walk that adds every view with the id, a parent before its children, so the
   * results follow the tree's order.
   */
  private static void collect(View view, int id, List<View> out) {
    if (view.getId() == id) out.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }
  }
}
