/*
 * Seeds two visitors, Dan at timestamp 1 and Eva at 2, and opens the recent-visits activity for
 * user 3 through the "UID" extra. It lays the list out until two rows are attached, then checks
 * that the second row's name is Eva.
 */
package com.ss.android.buzz.profile.header.visits;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Recent visits: the screen lists the server's visitors of the user. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecentVisitsJobTest {

  @Test
  public void theVisitorsAreListed() throws Exception {
    TestApp.start("{\"visitors\": [{\"user_id\": 4, \"name\": \"Dan\", \"timestamp\": 1},"
        + " {\"user_id\": 5, \"name\": \"Eva\", \"timestamp\": 2}]}");
    // The viewed user's id goes in the "UID" extra; visitors are listed for user 3 although the
    // store's entries don't name that user.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuzzRecentVisitsActivity.class)
        .putExtra("UID", 3L);
    BuzzRecentVisitsActivity activity =
        Robolectric.buildActivity(BuzzRecentVisitsActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // Rows attach only during layout and the visitors arrive asynchronously, so the list is laid
    // out again on each poll until both rows are present.
    TestApp.await(1000, () -> {
      TestApp.layOut(list);
      return list.getChildCount() == 2;
    });
    assertEquals("Eva", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
  }
}
