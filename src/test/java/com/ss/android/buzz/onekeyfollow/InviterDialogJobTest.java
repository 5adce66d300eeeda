/*
 * Runs the app from an install whose store referrer carries the inviter's id, with settings that
 * enable the inviter dialog. It checks that the main screen shows the follow dialog with the
 * inviter's row first. It also checks that following from the dialog marks only that user as
 * followed on the test server. The referrer is set up before the app starts, and the settings are
 * turned off in a finally block so they don't carry into later tests.
 */
package com.ss.android.buzz.onekeyfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.feed.biz.HomeFeedJobTest;
import com.ss.android.buzz.feed.streamprovider.FeedStreamTest;
import com.ss.android.buzz.invite.InviterModel;
import com.ss.android.application.app.core.AppSettingsJobTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import server.ApiServer;

/**
 * The inviter dialog: an install from an inviter's link (the store's install referrer
 * names the inviter) shows, at the main screen's start, the users to follow with the inviter first;
 * the checked ones are followed in the store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class InviterDialogJobTest {

  @Test
  public void anInvitedInstallsMainScreenShowsTheInviterToFollowAndTheFollowReachesTheStore() throws Exception {
    // The af_sub2 value, 501, is the id the test later waits for as the inviter uid.
    installedFrom("af_sub2=501&af_sub5=9001");
    JsonObject data = JsonParser.parseString(FeedStreamTest.data(3)).getAsJsonObject();
    // Two users for the dialog: the inviter, 501, and one other, 502, whose follow state must stay
    // unset.
    data.add("users", JsonParser.parseString("[{\"id\": 501, \"name\": \"Inviter\"}, {\"id\": 502, \"name\": \"Other\"}]"));
    data.add("app_settings", JsonParser.parseString(
        "{\"buzz_inviter_dialog_config\": {\"enable_inviter_dialog\": true, \"after_time\": 3000}}"));
    data.add("layers", JsonParser.parseString("{\"items\": [{\"layer_id\": 8, \"layer_version\": 1,"
        + " \"layer_type\": 12, \"config\": {\"priority\": 1, \"force_show\": true, \"ignore_max_show_number\": false},"
        + " \"business\": {\"config\": {}}}], \"global\": {}}"));
    try {
      TestApp.start(data.toString());
      // Builds the main screen only after both the dialog setting and the referrer's inviter uid
      // have been read.
      TestApp.await(2000, () -> Boolean.TRUE.equals(BuzzModelConfig.buzzInviterDialogConfig.getValue().enableInviterDialog)
          && "501".equals(InviterModel.inviterUid.getTypedValue()));
      BuzzMainActivity main = HomeFeedJobTest.mainScreen(RuntimeEnvironment.getApplication()).get();

      TestApp.await(1500, () -> main.getSupportFragmentManager().findFragmentByTag("OneKeyFollowDialog") != null);
      DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("OneKeyFollowDialog");
      // Runs posted main-thread work so the dialog's list has its data before it is laid out.
      shadowOf(Looper.getMainLooper()).idle();
      TestApp.layOut(dialog.requireView());
      RecyclerView list = dialog.requireView().findViewById(R.id.one_key_follow_list);
      assertEquals(2, list.getChildCount());
      TextView name = list.getChildAt(0).findViewById(R.id.buzz_influencer_name);
      assertEquals("Inviter", name.getText().toString());
      // Clicks the inviter's row, then the follow button. The checks below expect 501 to be
      // followed and 502 not.
      list.getChildAt(0).performClick();
      dialog.requireView().findViewById(R.id.one_key_follow_button).performClick();

      // The follow is sent asynchronously, so the store is polled until user 501's record gains an
      // is_following field.
      TestApp.await(2000, () -> ApiServer.get().store().find("users", "id", "501").has("is_following"));
      assertFalse(ApiServer.get().store().find("users", "id", "502").has("is_following"));
    } finally {
      AppSettingsJobTest.turnOff();
    }
  }

  /**
   * The device's store app, as the install referrer library finds it at the app's start: the Play
   * Store package and its referrer service, whose answer is this install's referrer. Set before the
   * app exists: Robolectric keeps installed packages and bound services in static state, which
   * these shadows write without an Application.
   */
  private static void installedFrom(String referrer) {
    // The referrer service's package and class, which the bind below and the intent filter both
    // use.
    ComponentName service = new ComponentName("com.android.vending",
        "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    ShadowPackageManager packages = new ShadowPackageManager();
    PackageInfo store = new PackageInfo();
    store.packageName = service.getPackageName();
    store.versionCode = 80837300;
    packages.installPackage(store);
    ServiceInfo info = new ServiceInfo();
    info.packageName = service.getPackageName();
    info.name = service.getClassName();
    packages.addOrUpdateService(info);
    // Registers the bind action for that service so a lookup by the action resolves to it.
    packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
    // Binding that component returns this stub. Its c method answers every request with a new
    // bundle holding the given referrer under install_referrer.
    new ShadowApplication().setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
      @Override
      public Bundle c(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        return answer;
      }
    });
  }
}
