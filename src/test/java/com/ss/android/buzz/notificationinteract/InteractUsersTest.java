/*
 * Opens the interact users screen through its route for notification 7 of type 3, with
 * interactions the test server returns. It reads the listed names from laid-out rows or, for
 * paging, from the adapter's items. Each test lays the list out again on every poll until the
 * expected rows appear, since the users load asynchronously.
 */
package com.ss.android.buzz.notificationinteract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.notificationinteract.adapter.UserItem;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Notification tab: the interact users screen lists who acted on one notification, by pages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class InteractUsersTest {
  /**
   * One type 3 interaction, matching the msg_type the route passes, by a user who is not followed.
   * Its create_time is what the first test expects the list to be ordered by.
   */
  private static String acted(long msgId, long time, long userId, String name) {
    return "{\"msg_id\": " + msgId + ", \"type\": 3, \"create_time\": " + time + ", \"user\": "
        + "{\"user_id\": " + userId + ", \"screen_name\": \"" + name + "\", \"has_follow\": false}}";
  }

  /**
   * Only rows holding a name view are collected, so a loading row is skipped. Only children
   * currently laid out are seen.
   */
  private static List<String> names(RecyclerView list) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.name);
      if (name != null) {
        names.add(name.getText().toString());
      }
    }
    return names;
  }

  private static RecyclerView open(String interactions) {
    Application app = TestApp.start("{\"interactions\": [" + interactions + "]}");
    AppInitializer.init(app);
    // As SchemeUrlOpener opens a notification's detail.
    SmartRouter.buildRoute(app, "//buzz/notification_interact_users")
        .withParam("msg_type", 3).withParam("msg_id", 7L).withParam("title", "Liked by").open();
    // Runs the route's posted start so the started intent is recorded before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    BuzzNotificationInteractUsersActivity activity =
        Robolectric.buildActivity(BuzzNotificationInteractUsersActivity.class, started).setup().get();
    return activity.findViewById(R.id.recycler_view);
  }

  @Test
  public void theUsersWhoActedOnANotificationAreListedNewestFirst() throws Exception {
    // Cy's interaction belongs to notification 8 and must not appear. Bob's create_time of 300
    // puts him before Ann's 100.
    RecyclerView list = open(acted(7, 100, 1, "Ann") + "," + acted(7, 300, 2, "Bob") + ","
        + acted(8, 200, 3, "Cy"));
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      return names(list).size() == 2;
    });
    assertEquals(java.util.Arrays.asList("Bob", "Ann"), names(list));
  }

  @Test
  public void aUserWithoutANameIsListedWithTheOthers() throws Exception {
    // The second user has no screen_name and is expected to show as an empty name after Bob.
    RecyclerView list = open(acted(7, 300, 2, "Bob") + ",{\"msg_id\": 7, \"type\": 3, "
        + "\"create_time\": 100, \"user\": {\"user_id\": 4, \"has_follow\": false}}");
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      return names(list).size() == 2;
    });
    assertEquals(java.util.Arrays.asList("Bob", ""), names(list));
  }

  @Test
  public void aLongListLoadsItsNextPageWithoutRepeats() throws Exception {
    StringBuilder interactions = new StringBuilder();
    for (int i = 1; i <= 25; i++) {
      // Users 1 to 25 for notification 7, each with a create_time equal to its id.
      interactions.append(i > 1 ? "," : "").append(acted(7, i, i, "U" + i));
    }
    RecyclerView list = open(interactions.toString());
    // The first page (20) ends in the loading row, whose bind asks for the next page.
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      Set<Long> ids = new HashSet<>();
      int rows = 0;
      // Counts adapter items rather than children, since a RecyclerView lays out only the rows
      // that fit. The id set catches a page loaded twice, which would give more rows than distinct
      // ids.
      for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
        if (item instanceof UserItem) {
          ids.add(((UserItem) item).getUser().userId);
          rows++;
        }
      }
      return rows == 25 && ids.size() == 25;
    });
  }
}
