/*
 * Builds a store with user 1800 (Zed, followers_count 25) and 25 fans whose "following" entries
 * each point at 1800. It then starts the app, navigates to Zed's profile and clicks the followers
 * count to open the subscribe list. The list must page: the first request asks cursor 0 with count
 * 20, and scrolling to the end row once more than 20 rows exist brings the request at cursor 20.
 * The result is 25 user rows in store order. Both activity controllers are destroyed in a finally
 * block even when an assertion fails.
 */
package com.ss.android.buzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.application.app.nativeprofile.navigation.ProfileNavigator;
import com.ss.android.application.article.startup.ArticleBootstrapTask;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.subscribelist.BuzzSubscribeListActivity;
import com.ss.android.buzz.subscribelist.view.UserItem;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.List;
import java.util.stream.Collectors;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * The follower list: a profile's followers count opens the list of the users who follow them (the
 * store's "following"), 20 a page; the list's end row loads the rest.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FollowerListJobTest {
  /**
   * Lays the list out first so a scroll made on the previous poll takes effect, then returns all
   * adapter items, which can include the end row as well as UserItem rows.
   */
  private static List<?> items(RecyclerView list) {
    TestApp.layOut(list);
    return ((MultiTypeAdapter) list.getAdapter()).getItems();
  }

  @Test
  public void theFollowersCountOpensTheFollowerListWhichPages() throws Exception {
    JsonObject data = new JsonObject();
    JsonArray users = new JsonArray();
    JsonObject following = new JsonObject();
    JsonObject zed = new JsonObject();
    zed.addProperty("id", 1800);
    zed.addProperty("name", "Zed");
    zed.addProperty("followers_count", 25);
    users.add(zed);
    // Fans get ids 1801 to 1825, and each is keyed by its own id under "following" as following
    // 1800, so user 1800 has exactly 25 followers.
    for (int fan = 1; fan <= 25; fan++) {
      JsonObject user = new JsonObject();
      user.addProperty("id", 1800 + fan);
      user.addProperty("name", "Fan " + fan);
      users.add(user);
      JsonObject followed = new JsonObject();
      followed.addProperty("user_id", 1800);
      JsonArray list = new JsonArray();
      list.add(followed);
      following.add(String.valueOf(1800 + fan), list);
    }
    data.add("users", users);
    data.add("following", following);
    Application app = TestApp.start(data.toString());
    AppInitializer.init(app);
    new ArticleBootstrapTask().run();
    Bundle extras = new Bundle();
    extras.putLong("user_id", 1800L);
    // The navigator only records an activity start on the app; that intent is then replayed into a
    // Robolectric controller so the profile actually runs.
    new ProfileNavigator().navigate(app, extras, new EventParams("avatar"));
    ActivityController<BuzzNativeProfileActivity> profile =
        Robolectric.buildActivity(BuzzNativeProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    ActivityController<BuzzSubscribeListActivity> followers = null;
    try {
      Activity page = profile.get();
      // Waits until the header shows Zed's count "25", which also proves the profile loaded before
      // the click.
      TestApp.await(2000, () -> page.findViewById(R.id.tv_profile_followers) != null
          && "25".equals(((TextView) page.findViewById(R.id.tv_profile_followers)).getText().toString()));
      page.findViewById(R.id.ll_profile_followers).performClick();
      // The click records the list activity's start on the app; wait up to 200 ms for it before
      // replaying that intent.
      TestApp.await(200, () -> shadowOf(app).peekNextStartedActivity() != null);
      followers = Robolectric.buildActivity(BuzzSubscribeListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
      RecyclerView list = followers.get().findViewById(R.id.recycler_view);

      // the end row of the first page (20) loads the 5 left
      TestApp.await(2000, () -> {
        List<?> rows = items(list);
        // After the first page the items are 20 users plus the end row, so 21 > 20 scrolls to the
        // end row and the next page loads; the wait ends at 25 items with index 24 a UserItem, so
        // no end row is left.
        if (rows.size() > 20) {
          list.scrollToPosition(rows.size() - 1);
        }
        return rows.size() == 25 && rows.get(24) instanceof UserItem;
      });
      assertEquals("Fan 1", ((UserItem) items(list).get(0)).getUserModel().name);
      assertEquals("Fan 25", ((UserItem) items(list).get(24)).getUserModel().name);
      // ApiServer records every request line; matching the follower path for user 1800 separates
      // the paging calls from the app's other traffic.
      List<String> asked = ApiServer.get().requests().stream()
          .filter(request -> request.startsWith("GET /api/2/user/profile/follower?user_id=1800&"))
          .collect(Collectors.toList());
      // The first call starts at cursor 0 and the last at cursor 20, both with count 20; checking
      // the last rather than the second allows repeated requests in between.
      assertTrue(asked.toString(), asked.get(0).contains("&cursor=0&count=20"));
      assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("&cursor=20&count=20"));
    } finally {
      // followers stays null if opening the list failed before it was built, so it is destroyed
      // only when it exists.
      if (followers != null) {
        followers.destroy();
      }
      profile.destroy();
    }
  }
}
