package com.ss.android.buzz.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.testchooser.viewmodel.MediaChooserJobTest;
import com.bytedance.testchooser.view.BuzzMediaChooserActivity;
import com.ss.android.buzz.profile.BuzzNativeProfileActivity;
import com.ss.android.buzz.profile.BuzzProfileDataSource;
import com.ss.android.buzz.profile.BuzzProfileRepository;
import com.ss.android.buzz.profile.fragment.ProfileFragmentService;
import com.ss.android.buzz.social.crop.ImageCropActivity;
import com.ss.android.uilib.avatar.AvatarView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.ImageIO;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/**
 * Edit profile: the own profile's edit button opens the edit screen; a new name and description
 * saved there reach the stand-in's store, the screen closes, and the profile opened again shows
 * them. A save the server refuses keeps the screen open with the failure toast.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EditProfileJobTest {
  private static final String DATA = "{\"users\": [{\"id\": 9,"
      + " \"name\": \"Bob\", \"description\": \"old\", \"followers_count\": 1}]}";

  private static String text(Activity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  /** A fresh install with data and Bob's account, signed in as Bob. */
  private static Application start(String data) throws Exception {
    Application app = TestApp.start(TestApp.withAccount(data, 9));
    TestApp.signIn(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), TestApp.PHONE, TestApp.CODE);
    return app;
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

  /** The intent of the next activity of this class that the page started, passing others. */
  private static Intent startedForResult(Activity page, Class<?> started) throws Exception {
    Intent[] found = new Intent[1];
    TestApp.await(2000, () -> {
      ShadowActivity.IntentForResult next;
      while (found[0] == null && (next = shadowOf(page).getNextStartedActivityForResult()) != null) {
        found[0] = started.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
      }
      return found[0] != null;
    });
    return found[0];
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
    Application app = start(DATA);
    Activity edit = editScreen(app);
    ((EditText) edit.findViewById(R.id.account_name_text)).setText("Robert");
    ((EditText) edit.findViewById(R.id.account_desc_text)).setText("new words");
    edit.findViewById(R.id.ss_change_account_save).performClick();
    TestApp.await(2000, edit::isFinishing);
    assertEquals("Robert", ApiServer.get().store().find("users", "id", "9").get("name").getAsString());
    assertEquals("new words", ApiServer.get().store().find("users", "id", "9").get("description").getAsString());

    // The save tells every open profile page (this test's, and earlier tests' never destroyed) to
    // reload; the profile source runs one load at a time and drops the others, so the page opened
    // again waits until those reloads are over.
    Field loading = BuzzProfileRepository.class.getDeclaredField("loadingFlag");
    loading.setAccessible(true);
    AtomicBoolean busy = (AtomicBoolean) loading.get(ServiceRegistry.getFirst(BuzzProfileDataSource.class));
    int[] idle = {0};
    TestApp.await(2000, () -> (idle[0] = busy.get() ? 0 : idle[0] + 1) >= 50);
    Activity again = ownProfile(app);
    TestApp.await(2000, () -> "Robert".equals(text(again, R.id.tv_profile_name)));
  }

  /** A sign picked on the zodiac screen that the edit screen opens is saved with the profile. */
  @Test
  public void aPickedZodiacSignReachesTheStore() throws Exception {
    Application app = start(DATA);
    Activity edit = editScreen(app);
    edit.findViewById(R.id.account_zodiac_text).performClick();
    Intent pickIntent = startedForResult(edit, BuzzChooseZodiacActivity.class);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a click shuts clicks out until reset
    Activity pick = Robolectric.buildActivity(BuzzChooseZodiacActivity.class, pickIntent).setup().get();
    RecyclerView signs = pick.findViewById(R.id.rv_zodiac);
    TestApp.layOut(signs);
    signs.getChildAt(2).performClick(); // the third sign, Aries
    assertTrue(pick.isFinishing());
    shadowOf(edit).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    edit.findViewById(R.id.ss_change_account_save).performClick();
    TestApp.await(2000, edit::isFinishing);
    assertEquals("Aries", ApiServer.get().store().find("users", "id", "9").get("zodiac_sign").getAsString());
  }

  @Test
  public void aRefusedSaveKeepsTheScreenOpen() throws Exception {
    // The stand-in refuses the update (401).
    Application app = start(DATA.replace("]}", "], \"failures\": [{\"path\": \"/api/2/community/update_user_info\","
        + " \"status\": 401}]}"));
    Activity edit = editScreen(app);
    ((EditText) edit.findViewById(R.id.account_name_text)).setText("Robert");
    edit.findViewById(R.id.ss_change_account_save).performClick();
    TestApp.await(2000, () -> "avc".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(edit.isFinishing());
    assertEquals("Bob", ApiServer.get().store().find("users", "id", "9").get("name").getAsString());
  }

  /**
   * The avatar change: a tap on the avatar opens the media chooser; the picture picked there (from
   * the device's pictures) opens the crop screen, whose crop is saved as a file; the save uploads it and the profile's avatar in
   * the store becomes the uploaded picture.
   */
  @Test
  public void aPickedAndCroppedAvatarIsUploadedToTheProfile() throws Exception {
    Application app = start(DATA);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    int picture = MediaChooserJobTest.putPictures(app, jpeg.toByteArray(), new Pair<>("picked.jpg", 1L)).get(0);
    Activity edit = editScreen(app);
    ((AvatarView) edit.findViewById(R.id.account_head_image_avatar)).getAvatarIcon().performClick();
    ActivityController<BuzzMediaChooserActivity> chooser =
        MediaChooserJobTest.pick(startedForResult(edit, BuzzMediaChooserActivity.class), picture);

    Intent cropIntent = startedForResult(edit, ImageCropActivity.class);
    chooser.destroy();
    ActivityController<ImageCropActivity> crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup();
    try {
      crop.get().findViewById(R.id.complete_btn).performClick();
      assertTrue(crop.get().isFinishing());
      assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
      Uri cropped = shadowOf(crop.get()).getResultIntent().getData();
      assertTrue(new File(cropped.getPath()).length() > 0);
      shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop.get()).getResultIntent());
    } finally {
      crop.destroy();
    }

    edit.findViewById(R.id.ss_change_account_save).performClick();
    TestApp.await(2000, edit::isFinishing);
    assertEquals("image/1.jpg", ApiServer.get().store().find("users", "id", "9").get("avatar_url").getAsString());
    assertTrue(ApiServer.get().store().find("images", "uri", "image/1").get("size").getAsInt() > 0);
  }
}
