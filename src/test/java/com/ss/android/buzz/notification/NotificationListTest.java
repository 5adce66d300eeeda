/*
 * Builds a notification presenter for one list id, asks it for the first page, and checks the rows
 * it publishes: that list's notifications, newest first, and then a footer that reports success.
 * It also checks the store afterwards, where only the asked list's notification is marked read.
 */
package com.ss.android.buzz.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.notification.base.presenter.DefaultNotificationPresenter;
import com.ss.android.buzz.notification.base.repository.DefaultNotificationRemote;
import com.ss.android.notification.model.BaseNotificationEvent;
import com.ss.android.notification.model.FooterStatusEvent;
import com.ss.android.notification.model.NotificationBeanShowEvent;
import com.ss.android.notification.model.NotificationBeanUpdateEvent;
import com.ss.android.notification.util.NetworkState;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Notification tab: a kind's list (list_id, as a sub page asks it) shows that kind's notifications
 * from the stand-in, newest first, each row by its content, and they are read then.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationListTest {
  /**
   * The media text is appended raw after the content field, so it must be empty or start with a
   * comma, such as ", \"content_media\": {...}"; status 0 marks the notification unread.
   */
  private static String note(long id, int list, long time, String media) {
    return "{\"msg_id\": " + id + ", \"list_id\": " + list + ", \"type\": 1, \"status\": 0, "
        + "\"create_time\": " + time + ", \"content\": \"n" + id + "\"" + media + "}";
  }

  private static DefaultNotificationPresenter presenter(int listId) {
    HashMap<String, Object> args = new HashMap<>();
    args.put("list_id", listId);
    // The args supplier returns a new copy of the map on each call, so a change made to one copy
    // never reaches the next call.
    return new DefaultNotificationPresenter(
        new DefaultNotificationRemote(new NotificationListRepository(), null), () -> new HashMap<>(args));
  }

  @Test
  public void aKindsListShowsItsNotificationsNewestFirstAndReadsThem() throws Exception {
    // List 502 holds notes 1 and 2 and list 503 holds note 3; note 2's create_time of 300 is later
    // than note 1's 100, so note 2 comes first.
    TestApp.start("{\"notifications\": [" + note(1, 502, 100, "") + ","
        + note(2, 502, 300, ", \"content_media\": {\"ref_thumb_url\": \"http://x/1.png\"}") + ","
        + note(3, 503, 200, "") + "]}");
    DefaultNotificationPresenter comments = presenter(502);
    comments.requestPage(1);
    // The page arrives on the live data after the request returns, so the test waits up to 2 s for
    // a value that is not null.
    TestApp.await(2000, () -> comments.getDataLiveData().getValue() != null);
    List<BaseNotificationEvent> rows = comments.getDataLiveData().getValue();
    // Three rows: the two notifications of list 502 and the footer; note 3 belongs to list 503 and
    // is left out.
    assertEquals(3, rows.size());
    assertEquals(2L, ((NotificationBeanShowEvent) rows.get(0)).getNotificationBean().getMsg_id());
    assertEquals(1L, ((NotificationBeanUpdateEvent) rows.get(1)).getNotificationBean().getMsg_id());
    assertEquals(NetworkState.NetworkStateFactory.getSuccess(), ((FooterStatusEvent) rows.get(2)).getFooterStatus());
    // The comments are read now; the like is not.
    assertTrue(ApiServer.get().store().find("notifications", "msg_id", "1").get("status").getAsInt() == 2);
    assertTrue(ApiServer.get().store().find("notifications", "msg_id", "3").get("status").getAsInt() == 0);
  }
}
