/*
 * Tests the following list of user 1700, opened by its route with the server data each test passes
 * in. open starts the app, follows the route, and builds the started activity. shown lays the list
 * out before counting, so the awaits can poll it. One test unfollows a listed user through the
 * row's presenter and reads the change back from the server's store. The other makes the first
 * load fail, then clears the failure and taps retry.
 */
package com.ss.android.buzz.subscribelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.feed.component.follow.FollowView;
import com.ss.android.buzz.feed.component.follow.presenter.FollowUserPresenter;
import com.ss.android.buzz.subscribelist.view.SubscribeUserViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Subscribe list: a profile's following list (opened by its route) lists the users it follows from
 * the server stand-in, and a row's follow button unfollows one in the store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SubscribeListJobTest {
  /**
   * User 1700 follows Ann (1701) and Bob (1702). Only Ann also has a user record, and the unfollow
   * test reads that record back. Each test wraps the fragment in braces, so a failures entry can
   * be appended inside.
   */
  private static final String DATA = "\"following\": {\"1700\": [{\"user_id\": 1701, \"name\": \"Ann\","
      + " \"is_following\": 1}, {\"user_id\": 1702, \"name\": \"Bob\", \"is_following\": 1}]},"
      + " \"users\": [{\"id\": 1701, \"name\": \"Ann\", \"is_following\": true, \"followers_count\": 3}]";

  /**
   * A RecyclerView has no children until it is laid out, so each poll lays it out again before
   * counting.
   */
  private static int shown(RecyclerView list) {
    TestApp.layOut(list);
    return list.getChildCount();
  }

  /** Opens user 1700's following list by its route, as the profile header does. */
  private static RecyclerView open(String data) throws Exception {
    Application app = TestApp.start(data);
    AppInitializer.init(app);
    new ArticleBootstrapTask().run();
    SmartRouter.buildRoute(app, "//topbuzz/subscribelist")
        .withParam("is_follower", false)
        .withParam("user_id", 1700L)
        .withParam("user_name", "Zed")
        .open();
    // Idling the main looper lets any start the router posted run before the started intent is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    BuzzSubscribeListActivity activity =
        Robolectric.buildActivity(BuzzSubscribeListActivity.class, started).setup().get();
    return activity.findViewById(R.id.recycler_view);
  }

  private static String name(RecyclerView list, int row) {
    return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
  }

  @Test
  public void theFollowedUsersAreListedAndOneIsUnfollowed() throws Exception {
    RecyclerView list = open("{" + DATA + "}");
    TestApp.await(2000, () -> shown(list) == 2);
    assertEquals("Ann", name(list, 0));
    assertEquals("Bob", name(list, 1));

    SubscribeUserViewHolder row = (SubscribeUserViewHolder) list.findViewHolderForAdapterPosition(0);
    // performFollow is called on the row's presenter as the button would call it. Ann starts out
    // followed, so this unfollows her.
    FollowUserPresenter.Companion.performFollow((FollowUserPresenter) row.followCard);
    FollowView button = row.itemView.findViewById(R.id.follow);
    // The await waits for the button to report status 5, after which the store's flag for Ann must
    // be false.
    TestApp.await(2000, () -> button.getFollowStatus() == 5);
    assertFalse(ApiServer.get().store().find("users", "id", "1701").get("is_following").getAsBoolean());
  }

  @Test
  public void aFailedLoadShowsRetryWhichLoadsTheList() throws Exception {
    RecyclerView list = open("{" + DATA
        + ", \"failures\": [{\"path\": \"/api/2/user/profile/following\", \"status\": 500}]}");
    // The 500 on the following path leaves a single row that holds the retry button.
    TestApp.await(2000, () -> shown(list) == 1 && list.getChildAt(0).findViewById(R.id.ss_retry_btn) != null);
    // Removing failures from the store's root lets the next request to that path succeed.
    ApiServer.get().store().root().remove("failures");
    list.getChildAt(0).findViewById(R.id.ss_retry_btn).performClick();
    TestApp.await(2000, () -> shown(list) == 2 && list.getChildAt(0).findViewById(R.id.name) != null);
    assertEquals("Ann", name(list, 0));
  }
}
