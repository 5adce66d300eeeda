package com.ss.android.buzz.follow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** Follow requests: one request is accepted (a new follower), one refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FollowRequestJobTest {

  /**
   * Forces a layout pass before counting, because the recycler binds rows only when it is laid
   * out; the result is the number of rows on screen, not the adapter's size.
   */
  private static int shown(RecyclerView list) {
    TestApp.layOut(list);
    return list.getChildCount();
  }

  @Test
  public void aRequestIsAcceptedAndOneRefused() throws Exception {
    Application app = TestApp.start("{\"follow_requests\": [{\"user_id\": 5, \"name\": \"Eve\"},"
        + " {\"user_id\": 6, \"name\": \"Fay\"}]}");
    FollowRequestActivity activity = Robolectric.buildActivity(FollowRequestActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.follow_request_recyclerView);
    TestApp.await(1000, () -> shown(list) == 2);

    list.getChildAt(0).findViewById(R.id.confirm).performClick();
    TestApp.await(1000, () -> shown(list) == 1);
    // After the accept, that row has left the list, so index 0 now holds the other request, user
    // 6.
    list.getChildAt(0).findViewById(R.id.delete_layout).performClick();
    TestApp.await(1000, () -> ApiServer.get().store().list("follow_requests").size() == 0);
    JsonArray followers = ApiServer.get().store().list("followers");
    assertEquals(1, followers.size());
    assertEquals(5, followers.get(0).getAsJsonObject().get("user_id").getAsInt());
  }
}
