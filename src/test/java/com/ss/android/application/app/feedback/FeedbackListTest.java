/*
 * Starts the app against a server store holding feedback messages and a tip, shows
 * FeedbackFragment inside a bare FragmentActivity, and waits for its adapter to hold two rows: the
 * tip at position 0 and the server's message at 1. The first test checks the row texts, then polls
 * the server's stored message until the fragment has marked it read. The second lays out the list
 * so it can read the picture row's layout size.
 */
package com.ss.android.application.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** The feedback list: the server's messages show under its tip, and shown ones are marked read. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedbackListTest {

  @Test
  public void theServersMessagesShowUnderTheTipAndAreMarkedRead() throws Exception {
    // The message starts at status 0 under id 7, the id the final find uses to look it up in the
    // store.
    TestApp.start("{\"feedback\": [{\"id\": 7, \"timestamp\": 7000, \"type\": 0, \"status\": 0,"
        + " \"content\": \"the video stops\", \"pub_date\": 7}],"
        + " \"feedback_tip\": {\"content\": \"How can we help?\"}}");
    // the local store outlives a test in the shared sandbox: start from an empty one
    FeedbackNavigator.getInstance(RuntimeEnvironment.getApplication()).clearItems();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FeedbackFragment list = new FeedbackFragment();
    // commitNow runs the add at once instead of queuing it, so the fragment and its adapter exist
    // before the waits below poll them.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

    // Two rows means the tip plus the single server message. This is polled for up to a second
    // because the list fills after the fragment starts.
    TestApp.await(1000, () -> list.adapter.getItemCount() == 2);
    assertEquals("How can we help?", list.adapter.items.get(0).content);
    // View type 2 is the one the adapter gives the tip row at position 0.
    assertEquals(2, list.adapter.getItemViewType(0));
    assertEquals("the video stops", list.adapter.items.get(1).content);
    JsonObject message = ApiServer.get().store().find("feedback", "id", "7");
    // Polls the stored message until the fragment's mark-read request has moved its status from 0
    // to 2.
    TestApp.await(1000, () -> message.get("status").getAsInt() == 2);
  }

  @Test
  public void aWidePictureIsShownAtItsOwnShape() throws Exception {
    TestApp.start("{\"feedback\": [{\"id\": 8, \"timestamp\": 8000, \"type\": 0, \"status\": 0,"
        + " \"image_url\": \"/feedback/image/8.jpg\", \"image_width\": 800, \"image_height\": 400,"
        + " \"pub_date\": 8}], \"feedback_tip\": {\"content\": \"How can we help?\"}}");
    FeedbackNavigator.getInstance(RuntimeEnvironment.getApplication()).clearItems();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FeedbackFragment list = new FeedbackFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

    TestApp.await(1000, () -> list.adapter.getItemCount() == 2);
    // Laying the list out gives the picture row a view holder whose image view has measured layout
    // params.
    TestApp.layOut(list.recyclerView);
    FeedbackAdapter.FeedbackViewHolder row =
        (FeedbackAdapter.FeedbackViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1);
    // an 800 x 400 picture is half as tall as it is wide
    ViewGroup.LayoutParams size = row.imageView.getLayoutParams();
    assertTrue(size.width > 0);
    // 800 / 400 = 2, so the height is the width divided by two in integer division; a width of 300
    // would give 150.
    assertEquals(size.width / 2, size.height);
  }
}
