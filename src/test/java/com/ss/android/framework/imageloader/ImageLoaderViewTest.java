/*
 * Loads PNG files written into the app cache with ImageIO into an ImageLoaderView, and watches
 * each result through a DrawableTarget set with set_drawableCallback. Result keeps the ready
 * drawable and records whether onLoadCleared fired, which the first test treats as a failed load.
 * Both tests poll with TestApp.await because loads finish after loadUrl returns. The second test
 * also idles the main looper for a while, so that a load it expects to be cancelled has time to
 * report anyway.
 */
package com.ss.android.framework.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import app.buzz.share.lite.TestApp;
import com.ss.android.framework.imageloader.base.ImageLoaderView;
import com.ss.android.framework.imageloader.base.request.ImageLoadTask;
import com.ss.android.framework.imageloader.base.target.DrawableTarget;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The app's image loader (GlideLoader on Glide) loads into an ImageLoaderView. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImageLoaderViewTest {
  /**
   * Its fields are written by the loader's callbacks and read by the test's polling lambdas.
   */
  static final class Result implements DrawableTarget {
    Drawable ready;
    boolean failed;

    @Override public void onLoadPlaceholder(Drawable drawable) {}

    @Override public void onResourceReady(Drawable drawable, boolean fromMemory, ImageLoadTask task) {
      ready = drawable;
    }

    @Override public void onLoadCleared(boolean clear, ImageLoadTask task) {
      failed = true;
    }
  }

  @Test
  public void loadsAPictureIntoTheViewAndKeepsThePlaceholderWhenItFails() throws Exception {
    Application activity = TestApp.start();
    File png = new File(activity.getCacheDir(), "picture.png");
    // A 40x30 RGB picture, so a successful load shows up as a drawable of intrinsic width 40.
    BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    ImageIO.write(image, "png", png);

    ImageLoaderView view = new ImageLoaderView(activity);
    ColorDrawable placeholder = new ColorDrawable(Color.GRAY);
    // Both views share one placeholder instance, so assertSame can prove the failed view kept it.
    view.setPlaceholder(placeholder).setSize(40, 30);
    Result result = new Result();
    view.set_drawableCallback(result);
    view.loadUrl(png.getAbsolutePath());
    TestApp.await(2000, () -> result.ready != null);
    assertTrue(view.getDrawable() instanceof BitmapDrawable);
    assertEquals(40, view.getDrawable().getIntrinsicWidth());
    assertFalse(result.failed);

    ImageLoaderView missing = new ImageLoaderView(activity);
    missing.setPlaceholder(placeholder).setSize(40, 30);
    Result failure = new Result();
    missing.set_drawableCallback(failure);
    // No file was written under this name, so the load fails and onLoadCleared sets failed.
    missing.loadUrl(new File(activity.getCacheDir(), "missing.png").getAbsolutePath());
    TestApp.await(2000, () -> failure.failed);
    assertSame(placeholder, missing.getDrawable());
  }

  /** A gone view shows the picture it was asked for last: the load before it is cancelled. */
  @Test
  public void aGoneViewShowsOnlyTheLastPictureItWasAskedFor() throws Exception {
    Application activity = TestApp.start();
    File first = new File(activity.getCacheDir(), "first.png");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", first);
    File second = new File(activity.getCacheDir(), "second.png");
    ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", second);

    ImageLoaderView view = new ImageLoaderView(activity);
    view.setVisibility(View.GONE);
    // Synchronized because callbacks add to the list while the test's polls read it.
    List<Integer> widths = Collections.synchronizedList(new ArrayList<>());
    view.set_drawableCallback(new DrawableTarget() {
      @Override public void onLoadPlaceholder(Drawable drawable) {}

      @Override public void onResourceReady(Drawable drawable, boolean fromMemory, ImageLoadTask task) {
        widths.add(drawable.getIntrinsicWidth());
      }

      @Override public void onLoadCleared(boolean clear, ImageLoadTask task) {}
    });
    view.loadUrl(first.getAbsolutePath());
    // Started at once after the first. The widths 40 and 20 tell which load delivered.
    view.loadUrl(second.getAbsolutePath());
    TestApp.await(2000, () -> widths.contains(20));
    // Time for the first load to end as well, had it gone on.
    for (int i = 0; i < 100 && widths.size() < 2; i++) {
      // Each round drains pending main-looper tasks and sleeps 10 ms, for up to 100 rounds,
      // stopping early if a second width arrives.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // Only the second picture's width 20 may ever have been delivered; 40 must never appear.
    assertEquals(Collections.singletonList(20), widths);
    assertEquals(20, view.getDrawable().getIntrinsicWidth());
  }
}
