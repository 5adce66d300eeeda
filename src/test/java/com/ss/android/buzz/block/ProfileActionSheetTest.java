package com.ss.android.buzz.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.privacy.PrivacyReporter;
import com.ss.android.buzz.privacy.ui.PrivacySettingsTest;
import com.ss.android.buzz.profile.data.BuzzProfile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * Block: another user's profile action sheet blocks the user, and (for a private account) removes a
 * follower; both reach the server stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileActionSheetTest {
  private static final String DATA = "{\"users\": [{\"id\": 9, \"name\": \"Bob\"}],"
      + " \"followers\": [{\"user_id\": \"9\"}], \"privacy\": [{\"key\": 1, \"status\": false,"
      + " \"title\": \"Private account\", \"on_status_value\": 1, \"off_status_value\": 0}]}";

  /** Opens the sheet for Bob (who follows the signed-in account, private or not) on a page of the app. */
  private static ProfileActionDialog sheet(boolean privateAccount) throws Exception {
    Application app = TestApp.start(TestApp.withAccount(DATA, 7));
    // The account's privacy as the user sets it on the privacy screen: the server's (public)
    // reaches the app as the screen loads it; a tap on its first row makes the account private.
    RecyclerView privacy = PrivacySettingsTest.openSettings(app);
    if (privateAccount) {
      privacy.getChildAt(0).performClick();
    }
    TestApp.await(2000, () -> PrivacyReporter.accountPrivate.getValue() == privateAccount);
    Activity page = Robolectric.buildActivity(BuzzBlockListActivity.class).setup().get();
    TestApp.signIn(page, TestApp.PHONE, TestApp.CODE);
    BuzzProfile bob = new BuzzProfile();
    bob.setUserId(9L);
    bob.setName("Bob");
    bob.setFollowed(true);
    ProfileActionDialog dialog = new ProfileActionDialog(page, R.style.a2i, bob, DelegatingBlockService.INSTANCE);
    dialog.show();
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  private static void confirm() {
    shadowOf(Looper.getMainLooper()).idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void blockingFromTheSheetAddsTheUserToTheBlocks() throws Exception {
    ProfileActionDialog dialog = sheet(false);
    dialog.findViewById(R.id.block_action).performClick();
    confirm();
    TestApp.await(2000, () -> ApiServer.get().store().list("blocks").size() == 1);
    assertEquals("9", ApiServer.get().store().list("blocks").get(0).getAsJsonObject().get("user_id").getAsString());
  }

  @Test
  public void onlyAPrivateAccountRemovesAFollower() throws Exception {
    assertEquals(View.GONE, sheet(false).findViewById(R.id.remove_follower_layout).getVisibility());
    ProfileActionDialog dialog = sheet(true);
    try {
      assertEquals(View.VISIBLE, dialog.findViewById(R.id.remove_follower_layout).getVisibility());
      dialog.findViewById(R.id.remove_follower).performClick();
      confirm();
      TestApp.await(2000, () -> ApiServer.get().store().list("followers").size() == 0);
      assertTrue(ApiServer.get().store().list("followers").size() == 0);
    } finally {
      // the user makes the account public again, for later tests
      PrivacySettingsTest.openSettings(RuntimeEnvironment.getApplication()).getChildAt(0).performClick();
      TestApp.await(2000, () -> !PrivacyReporter.accountPrivate.getValue());
    }
  }
}
