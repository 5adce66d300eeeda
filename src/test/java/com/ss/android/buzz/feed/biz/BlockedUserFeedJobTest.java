/*
 * Builds a feed with two plain stories plus Bob's "Story 5", starts the app signed in, and opens
 * the category "391" feed in a bare activity until Bob's story shows. It then blocks user 9
 * through the profile action sheet and its confirmation dialog, and waits until the server's
 * "blocks" list holds one entry. Finally it drops the first host, opens a new feed fragment with
 * the same arguments, and checks that "Story 1" arrives while "Story 5" does not. The two
 * controller fields let the after-hook destroy whatever activities the test built.
 */
package com.ss.android.buzz.feed.biz;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.buzz.block.BuzzBlockListActivity;
import com.ss.android.buzz.block.DelegatingBlockService;
import com.ss.android.buzz.block.ProfileActionDialog;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import com.ss.android.buzz.profile.data.BuzzProfile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/** After blocking a user from the profile's action sheet, the home feed, opened again, shows none of their items. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BlockedUserFeedJobTest {
  private ActivityController<BuzzBlockListActivity> page;
  private ActivityController<FragmentActivity> home;

  /**
   * Runs even when the test fails. Each controller is checked for null because an early failure
   * can leave one unbuilt.
   */
  @After
  public void close() {
    if (page != null) page.destroy();
    if (home != null) home.destroy();
  }

  @Test
  public void theFeedAfterBlockingShowsNoItemOfTheBlockedUser() throws Exception {
    JsonObject data = JsonParser.parseString(FeedStreamTest.data(2)).getAsJsonObject();
    // Bob's cell carries author_id 9, the same id the profile below gets, so blocking that profile
    // is what should hide this cell.
    JsonObject bobs = FeedStreamTest.cell(5);
    bobs.add("author", JsonParser.parseString("{\"author_id\": 9, \"name\": \"Bob\"}"));
    data.getAsJsonObject("streams").getAsJsonArray("391").add(bobs);
    data.add("users", JsonParser.parseString("[{\"id\": 9, \"name\": \"Bob\"}]"));
    HomeFeedJobTest.mainScreen(TestApp.start(TestApp.withAccount(data.toString(), 7)));
    home = Robolectric.buildActivity(FragmentActivity.class).setup();
    PopularFeedFragment feed = new PopularFeedFragment();
    Bundle args = new Bundle();
    args.putString("category", "391");
    feed.setArguments(args);
    // commitNow attaches the fragment synchronously, so getView on the next line is not null.
    home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
    View root = feed.getView();
    // Seeing Bob's story before the block is what makes its later absence mean something.
    TestApp.await(2000, () -> HomeFeedJobTest.shown(root, 1920).contains("Story 5"));

    page = Robolectric.buildActivity(BuzzBlockListActivity.class).setup();
    TestApp.signIn(page.get(), TestApp.PHONE, TestApp.CODE);
    BuzzProfile bob = new BuzzProfile();
    bob.setUserId(9L);
    bob.setName("Bob");
    // The sheet is hosted by the block-list activity, where the user has just signed in, and the
    // block goes through DelegatingBlockService.INSTANCE.
    ProfileActionDialog sheet = new ProfileActionDialog(page.get(), R.style.a2i, bob, DelegatingBlockService.INSTANCE);
    sheet.show();
    // Idling the main looper lets the sheet show before its block action is clicked. The second
    // idle does the same for the confirmation dialog that the positive-button click needs.
    shadowOf(Looper.getMainLooper()).idle();
    sheet.findViewById(R.id.block_action).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The block counts as done only once the server store records it, so the feed is not reopened
    // before the block exists.
    TestApp.await(2000, () -> ApiServer.get().store().list("blocks").size() == 1);

    // The first host is destroyed so the new fragment fetches the stream again instead of reusing
    // the old list.
    home.destroy();
    home = Robolectric.buildActivity(FragmentActivity.class).setup();
    PopularFeedFragment again = new PopularFeedFragment();
    again.setArguments(args);
    home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
    View shown = again.getView();
    // Waiting for an unblocked story proves the new list has loaded, so the assertion below is not
    // passing on an empty view.
    TestApp.await(2000, () -> HomeFeedJobTest.shown(shown, 1920).contains("Story 1"));
    assertFalse(HomeFeedJobTest.shown(shown, 1920).contains("Story 5"));
  }
}
