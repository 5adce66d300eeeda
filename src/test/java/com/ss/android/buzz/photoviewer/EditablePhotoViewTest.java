/*
 * Opens the editable photo viewer on the second of two generated pictures and checks its page,
 * index label and loaded image. It then checks that a confirmed delete finishes the screen with
 * that index as its result. A second test checks that dragging past the last picture keeps the
 * page and shows a toast.
 */
package com.ss.android.buzz.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.article.ugc.upload.service.MediaItem;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editable photo view opens on the chosen picture and hands back the one to delete. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EditablePhotoViewTest {
  /**
   * Writes a PNG that is width by 30 pixels into dir and wraps its absolute path as an image/png
   * media item of that size. A loaded drawable's width then tells which picture is shown.
   */
  static MediaItem chosen(File dir, String name, int width) throws Exception {
    File file = new File(dir, name);
    ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    return new MediaItem(0L, null, null, file.getAbsolutePath(), "image/png", "", "", width, 30, 0L, 0L);
  }

  @Test
  public void opensOnTheChosenPictureAndReturnsItsIndexToDelete() throws Exception {
    Application app = TestApp.start();
    Intent intent = new Intent(app, BuzzEditablePhotoViewActivity.class)
        .putExtra("media_array", new MediaItem[] {chosen(app.getCacheDir(), "one.png", 50), chosen(app.getCacheDir(), "two.png", 70)})
        .putExtra("currentIndex", 1)
        .putExtra("enable_delete", true);
    BuzzEditablePhotoViewActivity viewer = Robolectric.buildActivity(BuzzEditablePhotoViewActivity.class, intent).setup().get();
    ViewPager pager = viewer.findViewById(R.id.view_pager);
    // currentIndex 1 selects the second picture, and the label counts from one, giving 2/2.
    assertEquals(1, pager.getCurrentItem());
    assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indexTips)).getText().toString());
    SafeTouchTitleImageView picture = PhotoViewerTest.page(pager, 1);
    TestApp.await(2000, () -> !picture.getImageDrawables().isEmpty());
    // 70 is the width of two.png, so this proves the page loaded the chosen file and not one.png.
    assertEquals(70, picture.getImageDrawables().get(0).getIntrinsicWidth());

    viewer.findViewById(R.id.actionBarDeleteView).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The delete click opens a confirmation dialog, and pressing its positive button finishes the
    // viewer.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs posted main-thread work before the finishing state and the result are read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(viewer.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    // With the -1 default, a missing extra fails this check.
    assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("delete_index", -1));
  }

  @Test
  public void aDragPastTheLastPictureShowsTheEndToast() throws Exception {
    Application app = TestApp.start();
    // Starts on the last of the two pictures, so a left swipe has no next page to go to.
    Intent intent = new Intent(app, BuzzEditablePhotoViewActivity.class)
        .putExtra("media_array", new MediaItem[] {chosen(app.getCacheDir(), "one.png", 50), chosen(app.getCacheDir(), "two.png", 70)})
        .putExtra("currentIndex", 1);
    BuzzEditablePhotoViewActivity viewer = Robolectric.buildActivity(BuzzEditablePhotoViewActivity.class, intent).setup().get();
    ViewPager pager = viewer.findViewById(R.id.view_pager);
    PhotoViewerTest.swipeLeft(pager);
    // The toast is matched by its exact text, and the wait allows for the swipe to settle.
    TestApp.await(2000, () -> "aoi".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, pager.getCurrentItem());
  }
}
