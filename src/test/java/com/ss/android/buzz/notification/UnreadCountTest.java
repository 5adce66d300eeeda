/*
 * Drives the notification view model with seeded notifications and one follow request. It checks
 * that the unread count loaded on start drops by each list's share as updateMsgCount marks that
 * list read, while the follow request keeps a dot badge.
 */
package com.ss.android.buzz.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Notification tab: the tab's unread count comes from the stand-in and drops as lists are read. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UnreadCountTest {
  private static String note(long id, int list, int status) {
    return "{\"msg_id\": " + id + ", \"list_id\": " + list + ", \"status\": " + status + "}";
  }

  @Test
  public void theUnreadCountComesFromTheServerAndDropsWhenAListIsRead() throws Exception {
    // Four notes across lists 502 and 503 with statuses 0, 1, 0 and 2. The expected counts imply
    // list 502 adds two and list 503 adds one: 3 in total, then 1, then 0.
    TestApp.start("{\"notifications\": [" + note(1, 502, 0) + "," + note(2, 502, 1) + ","
        + note(3, 503, 0) + "," + note(4, 503, 2) + "], \"follow_requests\": [{\"user_id\": 9}]}");
    NotificationViewModel tab = new NotificationViewModel();
    tab.start();
    // The count is loaded asynchronously and stays null until the first load lands.
    TestApp.await(2000, () -> tab.getUnreadCountLiveData().getValue() != null);
    assertEquals(3, (int) tab.getUnreadCountLiveData().getValue());
    assertEquals(1, (int) tab.getNotificationData().getValue().getFollowRequest().getCount());
    assertTrue(tab.hasUnreadBadge());
    tab.updateMsgCount(502); // the comments list is opened
    assertEquals(1, (int) tab.getUnreadCountLiveData().getValue());
    tab.updateMsgCount(503);
    assertEquals(0, (int) tab.getUnreadCountLiveData().getValue());
    assertTrue(tab.hasDotBadge()); // the pending follow request keeps a dot
  }
}
