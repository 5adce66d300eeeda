package com.ss.android.buzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.article.startup.FollowManager;
import com.ss.android.buzz.user.search.UserSearchFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowView;
import server.ApiServer;

/**
 * The user search result screen lists the users of the store whose name holds the keyword, and a
 * row's follow button follows that user in the store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UserSearchResultTest {
  public static final String USERS = "{\"users\": ["
      + "{\"id\": 11, \"name\": \"Cricket Fan\", \"followers_count\": 5},"
      + "{\"id\": 12, \"name\": \"Chef Ana\"},"
      + "{\"id\": 13, \"name\": \"the cricketer\"}],"
      + "\"topics\": [{\"id\": 21, \"name\": \"cricket world cup\"}, {\"id\": 22, \"name\": \"cooking\"}]}";

  @Test
  public void theMatchingUsersAreListed() throws Exception {
    TestApp.start(TestApp.withAccount(USERS, 7));
    Intent intent = new Intent().putExtra("keyword", "cricket").putExtra("search_from", "test");
    BuzzUserSearchResultActivity activity =
        Robolectric.buildActivity(BuzzUserSearchResultActivity.class, intent).setup().get();
    UserSearchFragment fragment =
        (UserSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
    RecyclerView list = fragment.getRecyclerView();
    TestApp.await(2000, () -> list.getAdapter().getItemCount() == 2);
    TestApp.layOut(list);
    assertEquals("Cricket Fan", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    assertEquals("the cricketer", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

    TestApp.await(2000, () -> FollowManager.getInstance().responseProvider != null);
    TestApp.signIn(activity, TestApp.PHONE, TestApp.CODE);
    ShadowView.clickOn(list.getChildAt(0).findViewById(R.id.follow_view));
    TestApp.await(2000, () -> ApiServer.get().store().find("users", "id", "11").has("is_following"));
    assertTrue(ApiServer.get().store().find("users", "id", "11").get("is_following").getAsBoolean());
    assertEquals(6, ApiServer.get().store().find("users", "id", "11").get("followers_count").getAsInt());
  }
}
