/*
 * Seeds data in which user 0 follows two users, opens BuzzMentionActivity and polls its list until
 * the rows are there. It then checks Bob's row and the following request the screen sent, and taps
 * Bob to read back the activity result. The steps run in one fixed order: start the app with the
 * data, build the activity, wait for the list, then click.
 */
package com.ss.android.buzz.repost.metion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import server.ApiServer;

/**
 * The mention screen lists the users the signed-out user (id 0) follows on the server stand-in,
 * behind the search header; a tap on one hands that user back as "selected_users".
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BuzzMentionActivityTest {
  /**
   * Ann carries a description and is_followed, while Bob has only an id and a name. That is why
   * Bob's description view is expected to be hidden.
   */
  private static final String DATA = "{\"following\": {\"0\": ["
      + "{\"user_id\": 31, \"name\": \"Ann\", \"description\": \"reporter\", \"is_followed\": 1},"
      + "{\"user_id\": 32, \"name\": \"Bob\"}]}}";

  @Test
  public void aFollowedUserIsChosen() throws Exception {
    TestApp.start(DATA);
    Activity activity = Robolectric.buildActivity(BuzzMentionActivity.class).setup().get();
    RecyclerView list = activity.findViewById(R.id.mention_list_view);
    // The header, the two users and the footer after the last page.
    TestApp.await(2000, () -> {
      // Each poll lays the list out so its rows exist as child views before they are counted.
      TestApp.layOut(list);
      return list.getChildCount() == 4;
    });
    assertEquals(View.VISIBLE, list.getVisibility());
    // Index 2 is Bob: index 0 is the header and index 1 is Ann, in the order the data lists them.
    View bob = list.getChildAt(2);
    assertEquals("Bob", ((TextView) bob.findViewById(R.id.name)).getText().toString());
    assertEquals(View.GONE, bob.findViewById(R.id.description).getVisibility());
    // Takes the first recorded following request. Optional.get() fails the test if no such request
    // was made.
    String asked = ApiServer.get().requests().stream()
        .filter(r -> r.contains("/user/profile/following?")).findFirst().get();
    // The request text is the assertion message, so a failure shows what was asked. Cursor 0 marks
    // the first page.
    assertTrue(asked, asked.contains("user_id=0") && asked.contains("cursor=0"));

    // The tap finishes with RESULT_OK and an array holding only the tapped user, read back as a
    // BuzzUser.
    bob.performClick();
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    Parcelable[] chosen = shadow.getResultIntent().getParcelableArrayExtra("selected_users");
    assertEquals(1, chosen.length);
    assertEquals(32L, ((BuzzUser) chosen[0]).getId());
  }
}
