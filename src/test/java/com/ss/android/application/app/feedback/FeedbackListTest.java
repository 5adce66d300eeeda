package com.ss.android.application.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** The feedback list: the server's messages show under its tip, and shown ones are marked read. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedbackListTest {

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void theServersMessagesShowUnderTheTipAndAreMarkedRead() throws Exception {
    TestApp.start("{\"feedback\": [{\"id\": 7, \"timestamp\": 7000, \"type\": 0, \"status\": 0,"
        + " \"content\": \"the video stops\", \"pub_date\": 7}],"
        + " \"feedback_tip\": {\"content\": \"How can we help?\"}}");
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FeedbackFragment list = new FeedbackFragment();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

    await(() -> list.adapter.getItemCount() == 2);
    assertEquals("How can we help?", list.adapter.items.get(0).content);
    assertEquals(2, list.adapter.getItemViewType(0));
    assertEquals("the video stops", list.adapter.items.get(1).content);
    JsonObject message = ApiServer.get().store().find("feedback", "id", "7");
    await(() -> message.get("status").getAsInt() == 2);
  }
}
