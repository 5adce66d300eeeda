package com.ss.android.buzz.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.BzImage;
import com.ss.android.buzz.util.RandomIdCache;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Job 2: a card's picture opens the photo viewer (its route, //buzz/photoviewer) on that picture;
 * a swipe shows the next; a large picture zooms on a double tap; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhotoViewerTest {
  static BzImage picture(File dir, String name, int width, int height) throws Exception {
    File file = new File(dir, name);
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    return BzImage.Companion.fromLocalUrl(file.getAbsolutePath(), false, width, height);
  }

  static SafeTouchTitleImageView page(ViewPager pager, int position) {
    PhotoViewerFragment2 page = ((PhotoPagerAdapter2) pager.getAdapter()).getCurrentFragment();
    assertEquals(position, pager.getCurrentItem());
    return page.requireView().findViewById(R.id.image_view);
  }

  static void swipeLeft(ViewPager pager) {
    long t = SystemClock.uptimeMillis();
    float y = pager.getHeight() / 2f;
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
    for (int i = 1; i <= 10; i++) {
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.08f * i), y, 0));
    }
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
  }

  static void tap(View view, long downTime) {
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void opensOnThePictureSwipesToTheNextAndZoomsALargePicture() throws Exception {
    Application app = TestApp.start();
    List<BzImage> images = new ArrayList<>();
    images.add(picture(app.getCacheDir(), "a.png", 60, 40));
    images.add(picture(app.getCacheDir(), "b.png", 80, 40));
    images.add(picture(app.getCacheDir(), "large.png", 2000, 2000));
    BuzzArticle article = new BuzzArticle();
    article.setImageList(images);
    RandomIdCache.Companion.putById(7L, article);

    // The app's init (the router's among it), as the main screen's onCreate runs it.
    AppInitializer.init(app);
    SmartRouter.buildRoute(app, "//buzz/photoviewer").withParam("extra_data", 7L).withParam("extra_positon", 1).open();
    shadowOf(Looper.getMainLooper()).idle();
    Intent opened = shadowOf(app).getNextStartedActivity();
    BuzzPhotoViewerActivity viewer = Robolectric.buildActivity(BuzzPhotoViewerActivity.class, opened).setup().get();
    ViewPager pager = viewer.findViewById(R.id.view_pager);
    assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indexTips)).getText().toString());
    SafeTouchTitleImageView second = page(pager, 1);
    TestApp.await(2000, () -> second.getImageDrawables().size() == 1);
    assertEquals(80, second.getImageDrawables().get(0).getIntrinsicWidth());

    swipeLeft(pager);
    TestApp.await(2000, () -> pager.getCurrentItem() == 2);
    assertEquals("3/3", ((TextView) viewer.findViewById(R.id.indexTips)).getText().toString());
    SafeTouchTitleImageView large = page(pager, 2);
    TestApp.await(2000, () -> large.getImageDrawables().size() == 1 && large.isIdle());
    float width = large.getCurrentDisplayRect().width();
    assertEquals(large.getWidth(), width, 1f);

    long down = SystemClock.uptimeMillis();
    tap(large, down);
    tap(large, down + 100);
    TestApp.await(2000, () -> large.getCurrentDisplayRect().width() > width * 1.2f);

    viewer.onBackPressed();
    TestApp.await(2000, viewer::isFinishing);
  }

  @Test
  public void anArticleNotInTheCacheClosesTheViewer() {
    Application app = TestApp.start();
    Intent intent = new Intent(app, BuzzPhotoViewerActivity.class).putExtra("extra_data", 8L);
    assertTrue(Robolectric.buildActivity(BuzzPhotoViewerActivity.class, intent).setup().get().isFinishing());
  }
}
