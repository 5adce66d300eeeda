/*
 * Launches the main screen with two unread notifications in list 502 and one in list 503, switches
 * to the notification tab, and waits for its child fragment and its four entrance tiles. It checks
 * the first tile's name and each tile's unread badge, then clicks the first tile. After the click
 * it checks that the started intent opens list 502's sub page and that the tile's badge clears.
 * Finally it builds that sub page from the recorded intent and checks its rows, newest first.
 */
package com.ss.android.buzz.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.notification.sub.BuzzNotificationSubActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Notification tab: the main screen's tab lists its entrances with the stand-in's unread counts; an
 * entrance opens its kind's list, which shows that kind's notifications.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationTabJobTest {
  /**
   * create_time is 100 plus the id, so note 2 (102) is newer than note 1 (101).
   */
  private static String note(long id, int list) {
    return "{\"msg_id\": " + id + ", \"list_id\": " + list + ", \"type\": 1, \"status\": 0, "
        + "\"create_time\": " + (100 + id) + ", \"content\": \"n" + id + "\"}";
  }

  /**
   * Returns null when no tile is laid out at i, an empty string when the count view is hidden, and
   * the count text otherwise, so "" means no badge is shown.
   */
  private static String badge(RecyclerView tiles, int i) {
    View tile = tiles.getChildAt(i);
    if (tile == null) return null;
    TextView count = tile.findViewById(R.id.msg_count);
    return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
  }

  @Test
  public void theTabShowsEntrancesWithUnreadCountsAndAnEntranceOpensItsList() throws Exception {
    Application app = TestApp.start("{\"notifications\": [" + note(1, 502) + "," + note(2, 502) + ","
        + note(3, 503) + "]}");
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    BuzzMainActivity activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
    activity.findViewById(R.id.buzz_tab_id_notification).performClick();
    // The tab's fragment is a child of the main fragment, found by a tag made from the tab's view
    // id.
    BuzzMainFragment main = (BuzzMainFragment)
        activity.getSupportFragmentManager().findFragmentByTag("fragment_tab_buzz_main");
    // The tab's fragment is added after the click, so the test polls for up to 200 ms until it
    // exists.
    TestApp.await(200, () -> main.getChildFragmentManager()
        .findFragmentByTag(String.valueOf(R.id.buzz_tab_id_notification)) != null);
    Fragment tab = main.getChildFragmentManager().findFragmentByTag(String.valueOf(R.id.buzz_tab_id_notification));
    View page = tab.getView();
    assertNotNull(page);
    // The tiles: comments, followers, likes, mentions, with the unread comments and likes counted.
    TestApp.await(2000, () -> {
      TestApp.layOut(page);
      RecyclerView tiles = page.findViewById(R.id.head_recycler_view);
      // Waits until all four tiles are laid out and the first shows "2", the two unread
      // notifications of list 502.
      return tiles != null && tiles.getChildCount() == 4 && "2".equals(badge(tiles, 0));
    });
    RecyclerView tiles = page.findViewById(R.id.head_recycler_view);
    assertEquals("o8", ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_entrance_name)).getText().toString());
    // The second tile has no unread notifications, so its count is hidden; the third shows the one
    // unread notification of list 503.
    assertEquals("", badge(tiles, 1));
    assertEquals("1", badge(tiles, 2));

    tiles.getChildAt(0).performClick();
    // The click only records the started intent; the test reads that intent here and builds the
    // activity from it itself further down.
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzNotificationSubActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(502, opened.getIntExtra("type", 0));
    // Opening the entrance clears its badge right away, before the list page is even built.
    assertEquals("", badge(tiles, 0));

    // The comments list shows the two comments, newest first.
    BuzzNotificationSubActivity list = Robolectric.buildActivity(BuzzNotificationSubActivity.class, opened).setup().get();
    View listPage = list.findViewById(R.id.view_pager);
    // As with the tiles, each poll lays the page out before looking for the list's rows.
    TestApp.await(2000, () -> {
      TestApp.layOut(listPage);
      RecyclerView rows = listPage.findViewById(R.id.recycler_view);
      return rows != null && rows.getChildCount() >= 2;
    });
    RecyclerView rows = listPage.findViewById(R.id.recycler_view);
    // Note 2 sits above note 1 because its create_time is later.
    assertEquals("n2", ((TextView) rows.getChildAt(0).findViewById(R.id.notification_text)).getText().toString());
    assertEquals("n1", ((TextView) rows.getChildAt(1).findViewById(R.id.notification_text)).getText().toString());
  }
}
