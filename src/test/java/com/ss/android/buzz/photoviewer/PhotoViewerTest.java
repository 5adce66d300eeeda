/*
 * Shows a three-picture gallery card in a bare FragmentActivity through the feed's image card
 * binder, then taps a picture and builds the photo viewer from the intent the tap starts. Further
 * tests cover pictures fetched from the test server's media paths, a tap with the viewer setting
 * off, a GIF tracker's events and a viewer for an uncached article. page and swipeLeft are also
 * used by the editable viewer's test.
 */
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
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.startup.AppInitializer;
import com.bytedance.router.RouteIntent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.common.applog.AppLog;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.buzz.feed.card.BuzzActionBarStyle;
import com.ss.android.buzz.feed.card.imagecard.BuzzImageCardBinder;
import com.ss.android.buzz.feed.card.imagecard.FeedCardKindsTest;
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter;
import com.ss.android.buzz.feed.component.content.ContentCardTest;
import com.ss.android.buzz.feed.component.head.userhead.CardActionHelper;
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition;
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner;
import com.ss.android.buzz.util.gif.GifPlayTracker;
import com.ss.android.framework.statistic.event.StatisticEventUtils.StatisticActionRefs;
import com.ss.android.framework.statistic.event2.EventParams;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * A tap on a card's picture opens the photo viewer (its route, //buzz/photoviewer) on that picture;
 * a swipe shows the next; a large picture zooms on a double tap; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhotoViewerTest {
  /**
   * Pictures are written here for each test and removed with the folder afterwards.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Takes the adapter's current fragment and asserts the pager is at position. This way the
   * returned image view belongs to that page and not to a neighbour the pager keeps alive.
   */
  static SafeTouchTitleImageView page(ViewPager pager, int position) {
    PhotoViewerFragment2 page = ((PhotoPagerAdapter2) pager.getAdapter()).getCurrentFragment();
    assertEquals(position, pager.getCurrentItem());
    return page.requireView().findViewById(R.id.image_view);
  }

  static void swipeLeft(ViewPager pager) {
    // A drag from 90% to 10% of the pager's width at mid height. Ten moves, 10 ms apart, each go
    // 8% further left, so move 10 lands at 0.9 - 0.8 = 0.1, and the up at 110 ms ends there.
    long t = SystemClock.uptimeMillis();
    float y = pager.getHeight() / 2f;
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
    for (int i = 1; i <= 10; i++) {
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.08f * i), y, 0));
    }
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
  }

  /**
   * A down and an up 10 ms apart at the view's centre. Two calls whose down times are 100 ms apart
   * make a double tap.
   */
  static void tap(View view, long downTime) {
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_UP, x, y, 0));
  }

  /**
   * Writes a solid PNG of that size and describes it as an image whose uri and local_uri are both
   * the file's absolute path.
   */
  static JsonObject picture(File dir, String name, int width, int height) throws Exception {
    File file = new File(dir, name);
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    JsonObject image = new JsonObject();
    image.addProperty("uri", file.getAbsolutePath());
    image.addProperty("local_uri", file.getAbsolutePath());
    image.addProperty("width", width);
    image.addProperty("height", height);
    return image;
  }

  /** A picture that the server stand-in (at base) serves at its media path, as a cell lists it. */
  public static JsonObject served(File dir, String name, int width, int height, String base, JsonArray media) throws Exception {
    // The media entry maps the server path /media/name to the file written here. The returned
    // image's only url is that path on base.
    JsonObject entry = new JsonObject();
    entry.addProperty("path", "/media/" + name);
    entry.add("file", picture(dir, name, width, height).get("uri"));
    media.add(entry);
    JsonObject url = new JsonObject();
    url.addProperty("url", base + "/media/" + name);
    JsonArray urls = new JsonArray();
    urls.add(url);
    JsonObject image = new JsonObject();
    image.add("url_list", urls);
    image.addProperty("width", width);
    image.addProperty("height", height);
    return image;
  }

  /** The picture cell of the card's cover at that position (the cell the cover's listener reads). */
  static View pictureAt(View view, int position) {
    // Depth-first search for the view tagged with this gallery position. A missing tag is null and
    // never equals the boxed position.
    if (Integer.valueOf(position).equals(view.getTag(R.id.gallery_item_position))) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = pictureAt(((ViewGroup) view).getChildAt(i), position);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Set by showGalleryCard and read by the tests: the started app and the bound card view.
   */
  private Application app;
  private View card;

  /** The stand-in's home stream holds a gallery card (list style 40) of three pictures; the feed's binder shows it. */
  private ActivityController<FragmentActivity> showGalleryCard() throws Exception {
    // Two small pictures and one of 2000 by 2000, which the first test expects to be fitted to the
    // view and to zoom.
    File dir = folder.getRoot();
    JsonArray images = new JsonArray();
    images.add(picture(dir, "a.png", 60, 40));
    images.add(picture(dir, "b.png", 80, 40));
    images.add(picture(dir, "large.png", 2000, 2000));
    return showGalleryCard(images, new JsonArray());
  }

  /** The same with these pictures, and the stand-in's media paths. */
  private ActivityController<FragmentActivity> showGalleryCard(JsonArray images, JsonArray media) throws Exception {
    // The gallery cell gets these pictures, and the server data gets the media entries for any
    // served ones.
    JsonObject cell = FeedCardKindsTest.cell(40);
    cell.add("image_list", images);
    JsonObject data = JsonParser.parseString(ContentCardTest.streamData(cell)).getAsJsonObject();
    data.add("media", media);
    app = TestApp.start(data.toString());
    // The app's init (the router's among it), as the main screen's onCreate runs it.
    AppInitializer.init(app);
    // A plain FragmentActivity hosts the card, so no main screen is built.
    ActivityController<FragmentActivity> feed = Robolectric.buildActivity(FragmentActivity.class).setup();
    FragmentActivity activity = feed.get();
    BuzzShareActionBarPresenter config = new BuzzShareActionBarPresenter(new CardActionHelper(), Locale.ENGLISH,
        StatisticActionRefs.BUZZ_CARD_MORE, BuzzActionBarPosition.FEED_CARD_ACTION_BAR, true, "391",
        BuzzActionBarStyle.V2, activity, new NormalLifecycleOwner(activity.getLifecycle()),
        FeedCardKindsTest.page(activity), null);
    // Binds the stream's first card through the image card binder and keeps its view for
    // pictureAt.
    card = FeedCardKindsTest.show(activity, new BuzzImageCardBinder(FeedCardKindsTest.group(),
        FeedCardKindsTest.impressions(), config, new EventParams("feed")), ContentCardTest.firstCard());
    return feed;
  }

  @Test
  public void aCardsPictureOpensTheViewerOnItSwipesToTheNextAndZoomsALargePicture() throws Exception {
    ActivityController<FragmentActivity> feed = showGalleryCard();
    // Clicks the second picture, index 1, on which the viewer is expected to open, labelled 2/3.
    pictureAt(card, 1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Under Robolectric the click's start is recorded rather than run, so the viewer is built from
    // that intent.
    Intent opened = shadowOf(app).getNextStartedActivity();
    ActivityController<BuzzPhotoViewerActivity> controller = Robolectric.buildActivity(BuzzPhotoViewerActivity.class, opened).setup();
    BuzzPhotoViewerActivity viewer = controller.get();
    ViewPager pager = viewer.findViewById(R.id.view_pager);
    assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indexTips)).getText().toString());
    SafeTouchTitleImageView second = page(pager, 1);
    TestApp.await(2000, () -> second.getImageDrawables().size() == 1);
    // 80 is b.png's width, the second picture.
    assertEquals(80, second.getImageDrawables().get(0).getIntrinsicWidth());

    swipeLeft(pager);
    TestApp.await(2000, () -> pager.getCurrentItem() == 2);
    assertEquals("3/3", ((TextView) viewer.findViewById(R.id.indexTips)).getText().toString());
    SafeTouchTitleImageView large = page(pager, 2);
    // Waits for the image and for the view to be idle, so the display rect isn't read while it is
    // still changing.
    TestApp.await(2000, () -> large.getImageDrawables().size() == 1 && large.isIdle());
    float width = large.getCurrentDisplayRect().width();
    // Before zooming, the 2000 px picture is fitted to the view's width, within one pixel.
    assertEquals(large.getWidth(), width, 1f);

    long down = SystemClock.uptimeMillis();
    tap(large, down);
    // A second tap 100 ms after the first makes a double tap, expected to widen the rect past 1.2
    // times the fitted width.
    tap(large, down + 100);
    TestApp.await(2000, () -> large.getCurrentDisplayRect().width() > width * 1.2f);

    viewer.onBackPressed();
    TestApp.await(2000, viewer::isFinishing);
    controller.destroy();
    feed.destroy();
  }

  /** The viewer loads the pictures of a post from their urls, the server's media paths. */
  @Test
  public void theViewerShowsThePicturesThatTheServerServes() throws Exception {
    // The server is started first because each picture url must contain its base url.
    String base = ApiServer.start("{}").url();
    JsonArray media = new JsonArray();
    JsonArray images = new JsonArray();
    images.add(served(folder.getRoot(), "s1.png", 60, 40, base, media));
    images.add(served(folder.getRoot(), "s2.png", 80, 40, base, media));
    images.add(served(folder.getRoot(), "s3.png", 90, 40, base, media));
    // The served pictures, 60, 80 and 90 px wide, replace the local ones, and their media entries
    // go into the app's data.
    ActivityController<FragmentActivity> feed = showGalleryCard(images, media);
    pictureAt(card, 1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent opened = shadowOf(app).getNextStartedActivity();
    ActivityController<BuzzPhotoViewerActivity> controller = Robolectric.buildActivity(BuzzPhotoViewerActivity.class, opened).setup();
    ViewPager pager = controller.get().findViewById(R.id.view_pager);
    assertEquals("2/3", ((TextView) controller.get().findViewById(R.id.indexTips)).getText().toString());
    SafeTouchTitleImageView second = page(pager, 1);
    TestApp.await(2000, () -> second.getImageDrawables().size() == 1);
    // A width of 80 means s2.png was loaded. The next check confirms it came through the server,
    // and the request list is shown on failure.
    assertEquals(80, second.getImageDrawables().get(0).getIntrinsicWidth());
    assertTrue(ApiServer.get().requests().toString(), ApiServer.get().requests().contains("GET /media/s2.png"));
    controller.destroy();
    feed.destroy();
  }

  /** With the photo viewer switched off (the setting photo_viewer_enable), a picture opens the post's detail. */
  @Test
  public void withThePhotoViewerOffAPictureOpensThePostsDetail() throws Exception {
    ActivityController<FragmentActivity> feed = showGalleryCard();
    // The setting is fetched after the card is bound, so the tap has to read it at click time.
    AppSettingsJobTest.fetch("{\"photo_viewer_enable\": false}");
    try {
      RouteIntent detail = ContentCardTest.openedDetail(pictureAt(card, 1));
      assertEquals(701L, detail.intent.getLongExtra("group_id", 0));
    } finally {
      // Turns the setting off again and destroys the host even when an assertion fails.
      AppSettingsJobTest.turnOff();
      feed.destroy();
    }
  }

  /** The name of the latest gif event logged since then, or "" before any. */
  static String gifEvent(long since) {
    // Before the app log exists there are no records, so the answer is empty.
    if (AppLog.instance == null) return "";
    List<JSONObject> records = AppLog.instance.getRecords();
    // Scans newest first and returns the first gif_ event logged at or after since. optString
    // gives an empty string for a missing event, so such a record doesn't match.
    for (int i = records.size() - 1; i >= 0; i--) {
      JSONObject obj = records.get(i).optJSONObject("obj");
      if (obj != null && obj.optString("event").startsWith("gif_")
          && records.get(i).optLong("local_time_ms") >= since) {
        return obj.optString("event");
      }
    }
    return "";
  }

  /** A GIF in the viewer logs gif_play when it starts playing and gif_over when it ends. */
  @Test
  public void aGifsStartIsLoggedAsItsPlayAndItsEndAsItsOver() throws Exception {
    // Taken before the app starts, so every event of this test is logged at or after it.
    long since = System.currentTimeMillis();
    Application app = TestApp.start();
    // Waits up to 100 ms for the app log that gifEvent reads.
    TestApp.await(100, () -> AppLog.instance != null);
    GifPlayTracker gif = new GifPlayTracker(app, new EventParams("photo_viewer"));
    // Starts and then ends the animation with no drawable passed. After each callback, the latest
    // gif event is checked.
    gif.onAnimationStart(null);
    TestApp.await(500, () -> gifEvent(since).equals("gif_play"));
    gif.onAnimationEnd(null);
    TestApp.await(500, () -> gifEvent(since).equals("gif_over"));
  }

  @Test
  public void anArticleNotInTheCacheClosesTheViewer() {
    Application app = TestApp.start();
    // Article id 8 isn't cached in a freshly started app, so setup itself leaves the viewer
    // finishing.
    Intent intent = new Intent(app, BuzzPhotoViewerActivity.class).putExtra("extra_data", 8L);
    assertTrue(Robolectric.buildActivity(BuzzPhotoViewerActivity.class, intent).setup().get().isFinishing());
  }
}
