package com.ss.android.buzz.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.buzz.profile.BuzzNativeProfileActivity;
import com.ss.android.buzz.profile.fragment.ProfileFragmentService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/**
 * Job 1, edit profile: the own profile's edit button opens the edit screen; a new name and
 * description saved there reach the stand-in's store, the screen closes, and the profile opened
 * again shows them. A save the server refuses keeps the screen open with the failure toast.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EditProfileJobTest {
  private static final String DATA = "{\"account\": {\"user_id\": 9}, \"users\": [{\"id\": 9,"
      + " \"name\": \"Bob\", \"description\": \"old\", \"followers_count\": 1}]}";

  @After
  public void logOut() {
    UserSessionManager.getInstance().isLogin = false;
    UserSessionManager.getInstance().userId = 0;
  }

  private static String text(Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private static Activity editScreen(Application app) throws Exception {
    Activity profile = ownProfile(app);
    profile.findViewById(R.id.btn_profile_edit).performClick();
    Intent opened = shadowOf(profile).getNextStartedActivity();
    assertEquals(BuzzAccountModifyActivity.class.getName(), opened.getComponent().getClassName());
    Activity edit = Robolectric.buildActivity(BuzzAccountModifyActivity.class, opened).setup().get();
    TestApp.await(2000, () -> "Bob".equals(text(edit, R.id.account_name_text)));
    return edit;
  }

  private static Activity ownProfile(Application app) throws Exception {
    ServiceRegistry.getFirst(ProfileFragmentService.class).openProfile(app);
    Activity page = Robolectric.buildActivity(BuzzNativeProfileActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    TestApp.await(2000, () -> page.findViewById(R.id.tv_profile_name) != null
        && !text(page, R.id.tv_profile_name).isEmpty());
    return page;
  }

  @Test
  public void aSavedNameAndDescriptionReachTheStoreAndTheProfile() throws Exception {
    Application app = TestApp.start(DATA);
    UserSessionManager.getInstance().isLogin = true;
    UserSessionManager.getInstance().userId = 9;
    Activity edit = editScreen(app);
    ((EditText) edit.findViewById(R.id.account_name_text)).setText("Robert");
    ((EditText) edit.findViewById(R.id.account_desc_text)).setText("new words");
    edit.findViewById(R.id.ss_change_account_save).performClick();
    TestApp.await(2000, edit::isFinishing);
    assertEquals("Robert", ApiServer.get().store().find("users", "id", "9").get("name").getAsString());
    assertEquals("new words", ApiServer.get().store().find("users", "id", "9").get("description").getAsString());

    Activity again = ownProfile(app);
    TestApp.await(2000, () -> "Robert".equals(text(again, R.id.tv_profile_name)));
  }

  @Test
  public void aRefusedSaveKeepsTheScreenOpen() throws Exception {
    // No "account" in the store: the stand-in refuses the update (401).
    Application app = TestApp.start(DATA.replace("\"account\": {\"user_id\": 9}, ", ""));
    UserSessionManager.getInstance().isLogin = true;
    UserSessionManager.getInstance().userId = 9;
    Activity edit = editScreen(app);
    ((EditText) edit.findViewById(R.id.account_name_text)).setText("Robert");
    edit.findViewById(R.id.ss_change_account_save).performClick();
    TestApp.await(2000, () -> "avc".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(edit.isFinishing());
    assertEquals("Bob", ApiServer.get().store().find("users", "id", "9").get("name").getAsString());
  }
}
