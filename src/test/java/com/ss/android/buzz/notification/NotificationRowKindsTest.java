/*
 * Fills the store with four notifications of list 502: a plain one, one with a thumbnail, one of
 * type 110 with a user, and one of type 50. It then opens the notification sub page for list 502
 * and checks which view holder class each laid-out row gets and the text it binds. Since create
 * times grow with id, the rows run from id 4 down to 1, followed by the footer. The activity is
 * paused, stopped and destroyed at the end, whether or not the checks pass.
 */
package com.ss.android.buzz.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.notification.base.ui.holder.NotificationEntranceHolder;
import com.ss.android.buzz.notification.base.ui.holder.NotificationFollowHolder;
import com.ss.android.buzz.notification.base.ui.holder.NotificationFooterHolder;
import com.ss.android.buzz.notification.base.ui.holder.NotificationMediaHolder;
import com.ss.android.buzz.notification.base.ui.holder.NotificationTextHolder;
import com.ss.android.buzz.notification.sub.BuzzNotificationSubActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The notification list: each kind of row the server gives binds in its own holder, a thumbnail
 * making a media row, type 110 a follow row, type 50 a system entrance row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationRowKindsTest {
  /**
   * create_time is 100 times the id, so ids 1 to 4 get 100 to 400 and a higher id is always newer;
   * more is appended raw, so it must be empty or start with a comma.
   */
  private static String note(long id, int type, String more) {
    return "{\"msg_id\": " + id + ", \"list_id\": 502, \"type\": " + type + ", \"status\": 0, "
        + "\"create_time\": " + (100 * id) + ", \"content\": \"n" + id + "\"" + more + "}";
  }

  /**
   * Reads the text of the view with that id inside the i-th laid-out child; if that child has no
   * such view, the cast or the call throws and the test fails.
   */
  private static String text(RecyclerView rows, int i, int id) {
    return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
  }

  @Test
  public void eachKindOfNotificationBindsItsRow() throws Exception {
    Application app = TestApp.start("{\"notifications\": [" + note(1, 1, "") + ","
        + note(2, 1, ", \"content_media\": {\"ref_thumb_url\": \"http://x/2.png\"}") + ","
        + note(3, 110, ", \"user\": {\"user_id\": 7, \"screen_name\": \"Ann\", \"has_follow\": false}")
        + "," + note(4, 50, "") + "]}");
    // The list an entrance tile opens.
    Intent open = new Intent(app, BuzzNotificationSubActivity.class).putExtra("type", 502);
    ActivityController<BuzzNotificationSubActivity> controller =
        Robolectric.buildActivity(BuzzNotificationSubActivity.class, open).setup();
    try {
      View page = controller.get().findViewById(R.id.view_pager);
      // Rows appear only after the load and a layout pass, so each poll lays the page out first,
      // then waits up to 2 s for the four notification rows plus the footer.
      TestApp.await(2000, () -> {
        TestApp.layOut(page);
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        return rows != null && rows.getChildCount() >= 5;
      });
      RecyclerView rows = page.findViewById(R.id.recycler_view);
      // Newest first: the system entrance, the follow, the media, the text row, then the footer.
      assertEquals(NotificationEntranceHolder.class, rows.getChildViewHolder(rows.getChildAt(0)).getClass());
      // The entrance row binds its content into tv_entrance_desc, while the follow, media and text
      // rows bind theirs into notification_text.
      assertEquals("n4", text(rows, 0, R.id.tv_entrance_desc));
      assertEquals(NotificationFollowHolder.class, rows.getChildViewHolder(rows.getChildAt(1)).getClass());
      assertEquals("n3", text(rows, 1, R.id.notification_text));
      assertEquals(NotificationMediaHolder.class, rows.getChildViewHolder(rows.getChildAt(2)).getClass());
      assertEquals("n2", text(rows, 2, R.id.notification_text));
      assertEquals(NotificationTextHolder.class, rows.getChildViewHolder(rows.getChildAt(3)).getClass());
      assertEquals("n1", text(rows, 3, R.id.notification_text));
      assertEquals(NotificationFooterHolder.class, rows.getChildViewHolder(rows.getChildAt(4)).getClass());
    } finally {
      // Teardown runs in finally, so the sub page is not left open after the test even when a
      // check fails.
      controller.pause().stop().destroy();
    }
  }
}
