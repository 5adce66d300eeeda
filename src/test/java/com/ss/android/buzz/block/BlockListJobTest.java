/*
 * Exercises the block list against the local API server, whose data each case seeds as JSON.
 * unblockFirst starts the app with that data and runs the app initializer. It then opens the block
 * route, builds the started activity, waits until both seeded rows are laid out, taps the first
 * row's unblock button and confirms the dialog. After that, the cases poll both the server store
 * and the list. A successful cancel leaves user 10 as the only block and one row. A 500 on the
 * cancel path leaves both rows and both store entries.
 */
package com.ss.android.buzz.block;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.startup.AppInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** Block: the block list (opened by its route) lists the blocked users and unblocks one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BlockListJobTest {
  /**
   * Two blocked users, 9 then 10; unblocking the first row should leave only user 10.
   */
  private static final String BLOCKS = "\"blocks\": [{\"user_id\": 9, \"user_name\": \"Bob\"},"
      + " {\"user_id\": 10, \"user_name\": \"Cy\"}]";

  /**
   * Lays the list out first, since getChildCount counts only attached child views and stays 0
   * before a layout pass.
   */
  private static int shown(RecyclerView list) {
    TestApp.layOut(list);
    return list.getChildCount();
  }

  /** Opens the block list by its route, waits for its two rows and confirms unblocking the first. */
  private static RecyclerView unblockFirst(String data) throws Exception {
    Application app = TestApp.start(data);
    AppInitializer.init(app);
    SmartRouter.buildRoute(app, "//buzz/block").open();
    // Runs the main-looper work the route posted, so its activity start is recorded before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    BuzzBlockListActivity activity =
        Robolectric.buildActivity(BuzzBlockListActivity.class, started).setup().get();
    RecyclerView list = activity.findViewById(R.id.block_list_recyclerview);
    // The rows come from a server request, so this polls until both are shown rather than counting
    // at once.
    TestApp.await(1000, () -> shown(list) == 2);
    list.getChildAt(0).findViewById(R.id.unblock).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    return list;
  }

  @Test
  public void theBlockedUsersAreListedAndOneIsUnblocked() throws Exception {
    RecyclerView list = unblockFirst("{" + BLOCKS + "}");
    // Both conditions must hold: the store changes when the cancel request lands, and the row goes
    // only when the app handles the answer.
    TestApp.await(1000, () -> ApiServer.get().store().list("blocks").size() == 1 && shown(list) == 1);
    assertEquals("10", ApiServer.get().store().list("blocks").get(0).getAsJsonObject().get("user_id").getAsString());
  }

  @Test
  public void anUnblockTheServerRefusesKeepsTheRow() throws Exception {
    // The failures entry makes the server answer the cancel path with status 500.
    RecyclerView list = unblockFirst("{" + BLOCKS + ", \"failures\": [{\"path\": \"/api/2/block/cancel\", \"status\": 500}]}");
    // i3 is the failure toast
    TestApp.await(1000, () -> "i3".equals(ShadowToast.getTextOfLatestToast()));
    // The refused cancel keeps the row on screen and the entry in the store.
    assertEquals(2, shown(list));
    assertEquals(2, ApiServer.get().store().list("blocks").size());
  }
}
