/*
 * Tests the status viewer and the status feed against real files. Each test starts the app with
 * given server data and allows statuses through the permission dialog. It then writes pictures or
 * a video into the folder the status repository scans, with modification times that set the order,
 * waits for the repository to report them, and opens the viewer through the status row's adapter
 * as a tap would. The viewer and feed controllers are kept in fields so the @After step can end
 * their lifecycles. That step also empties the scanned folder and the save folder, so files do not
 * carry over to later tests in the same JVM.
 */
package com.ss.android.buzz.status.statusviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.service.feed.FeedType;
import com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.mediabrowser.MediaBrowserFragment;
import com.bytedance.mediabrowser.MediaImageFragment;
import com.bytedance.mediabrowser.MediaItemType;
import com.bytedance.mediabrowser.MediaPagerAdapter;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.application.app.view.VerticalViewPager;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.photoviewer.SafeTouchTitleImageView;
import com.ss.android.buzz.status.base.BuzzBaseStatusFeedFragment;
import com.ss.android.buzz.status.statusviewer.adapter.StatusViewerAdapter;
import com.ss.android.buzz.status.statusviewer.card.BaseCard;
import com.ss.android.buzz.status.statusviewer.card.PicCard;
import com.ss.android.buzz.status.statusviewer.dialog.StatusPermissionDialog;
import com.ss.android.buzz.ug.status.model.StatusDataInfo;
import com.ss.android.buzz.ug.status.repository.StatusRepository;
import com.ss.android.buzz.ug.status.service.StatusDataSource;
import com.ss.android.buzz.ug.status.util.StatusFileUtil;
import com.ss.android.common.applog.AppLog;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.i18n.share.view.PollenActivity;
import com.ss.ttvideoframework.ctr.TTMediaView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The status viewer: a picture of the status row opens it at that status, among the others (a
 * picture or a video page); its download button saves the status, its WhatsApp button shares it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StatusViewerJobTest {
  /**
   * The scanned status folder, set by statusesAllowed before any file is written; empty also
   * accepts null.
   */
  private File dir;

  /**
   * Set by openViewerAt so tearDown can end the viewer. It stays null when a test never opens one.
   */
  private ActivityController<BuzzStatusViewerActivity> viewerScreen;

  /**
   * Set only by the feed test. It stays null in the others, and tearDown skips it then.
   */
  private ActivityController<FragmentActivity> feedScreen;

  @After
  public void tearDown() throws Exception {
    if (viewerScreen != null) {
      viewerScreen.pause().stop().destroy(); // its pause stops the five-second page timer
    }
    if (feedScreen != null) {
      feedScreen.pause().stop().destroy();
    }
    AppSettingsJobTest.turnOff();
    empty(dir);
    // The save folder is emptied as well, because the download test writes tall.jpg there and a
    // later run would otherwise find the saved file already present.
    empty(new File(StatusFileUtil.INSTANCE.getStatusDirectory()));
  }

  private static void empty(File folder) {
    // A null folder, or one whose listFiles returns null, leaves nothing to do. Subfolders are not
    // descended, so delete on a non-empty one simply fails.
    File[] files = folder == null ? null : folder.listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }

  @Test
  public void aStatusPictureOpensTheViewerShowingIt() throws Exception {
    Application app = statusesAllowed();
    // The tall picture is newest and the wide one is a minute older, so the list comes back as
    // [tall, wide]. Index 1 is therefore the wide picture.
    long now = System.currentTimeMillis();
    picture(new File(dir, "tall.jpg"), 100, 200, now);
    picture(new File(dir, "wide.jpg"), 200, 100, now - 60_000);

    List<StatusDataInfo> statuses = statuses(2);
    // Opening at index 1 rather than 0 checks that the viewer starts on the tapped status and not
    // just on the first.
    BuzzStatusViewerActivity viewer = openViewerAt(app, statuses, 1);

    VerticalViewPager pager = viewer.findViewById(R.id.viewpager_ver);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    // The tapped status's page loads its picture file into the image view.
    MediaImageFragment page = (MediaImageFragment) ((MediaPagerAdapter) pager.getAdapter()).getFragment(1);
    assertEquals(statuses.get(1).getAbsolutePath(),
        page.getImageItem().getOriginImageInfo().getUrlImageUrlList().getUrlList().get(0));
    SafeTouchTitleImageView image = page.requireView().findViewById(R.id.image_view);
    // The aspect ratio only turns positive once an image is set on the view, so waiting for it
    // shows the picture file was loaded.
    TestApp.await(2000, () -> image.getImageAspectRatio() > 0);
  }

  @Test
  public void aVideoStatusOpensOnItsVideoPageWhichPlaysItsFile() throws Exception {
    Application app = statusesAllowed();
    long now = System.currentTimeMillis();
    // Only the file's name and time matter here. The four bytes are not a playable video, and the
    // test stops at the queued start.
    Files.write(new File(dir, "clip.mp4").toPath(), new byte[] {0, 0, 0, 24});
    // Setting the time makes the clip newer than the picture, so it is index 0.
    new File(dir, "clip.mp4").setLastModified(now);
    picture(new File(dir, "wide.jpg"), 200, 100, now - 60_000);

    List<StatusDataInfo> statuses = statuses(2);
    BuzzStatusViewerActivity viewer = openViewerAt(app, statuses, 0);

    VerticalViewPager pager = viewer.findViewById(R.id.viewpager_ver);
    MediaBrowserFragment page = (MediaBrowserFragment) ((MediaPagerAdapter) pager.getAdapter()).getFragment(0);
    TTMediaView player = page.requireView().findViewById(R.id.media_view);
    assertSame(player, page.getMediaView());
    // The page was started on the video's file, and the viewer knows it shows a video.
    assertEquals(statuses.get(0).getAbsolutePath(), player.getDirectURL());
    assertEquals(MediaItemType.VIDEO, viewer.getCurrentMediaItem().getMediaType());
    // Until it plays, the cover layer shows over the player.
    assertEquals(View.VISIBLE, player.findViewById(R.id.bg_image).getVisibility());
    // The page asked its player to play: the start waits for the player's surface.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(player.getMPendingRunnableStack().isEmpty());
  }

  @Test
  public void theDownloadButtonSavesTheShownStatus() throws Exception {
    Application app = statusesAllowed();
    picture(new File(dir, "tall.jpg"), 100, 200, System.currentTimeMillis());
    BuzzStatusViewerActivity viewer = openViewerAt(app, statuses(1), 0);
    TextView label = viewer.findViewById(R.id.viewer_download_txt);
    // This is the label's text before the save. The await below waits for it to change to the
    // after-save text, which marks the copy as done.
    assertEquals("awq", label.getText().toString());

    viewer.findViewById(R.id.viewer_download_button).performClick();

    // The copy keeps its file name and lands in StatusFileUtil's status directory. Equal lengths
    // show that the whole file was copied.
    File saved = new File(StatusFileUtil.INSTANCE.getStatusDirectory(), "tall.jpg");
    TestApp.await(2000, () -> "awr".contentEquals(label.getText()));
    assertTrue(saved.exists());
    assertEquals(new File(dir, "tall.jpg").length(), saved.length());
  }

  @Test
  public void theWhatsAppButtonSharesTheShownStatusToWhatsApp() throws Exception {
    Application app = statusesAllowed();
    // The app is registered as installed: an activity answering ACTION_SEND and
    // ACTION_SEND_MULTIPLE with the default category for any type, so the share path can resolve
    // it.
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
    for (String action : new String[] {Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
      IntentFilter filter = new IntentFilter(action);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataType("*/*");
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    }
    picture(new File(dir, "tall.jpg"), 100, 200, System.currentTimeMillis());
    BuzzStatusViewerActivity viewer = openViewerAt(app, statuses(1), 0);

    viewer.findViewById(R.id.share_whatsapp_button).performClick();

    // The share goes out through the share proxy, which hands WhatsApp the status's file.
    TestApp.await(2000, () -> shadowOf(viewer).peekNextStartedActivity() != null);
    // Robolectric records started activities without launching them, so the proxy is built from
    // the viewer's intent to let it run and issue its own start.
    PollenActivity proxy = Robolectric.buildActivity(PollenActivity.class,
        shadowOf(viewer).getNextStartedActivity()).setup().get();
    TestApp.await(2000, () -> shadowOf(proxy).peekNextStartedActivity() != null);
    Intent sent = shadowOf(proxy).getNextStartedActivity();
    assertEquals("com.whatsapp", sent.getPackage());
    // The file goes into the EXTRA_STREAM list even for a single status, so the list holds exactly
    // one Uri, naming tall.jpg.
    ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(1, files.size());
    assertTrue(files.get(0).toString().endsWith("tall.jpg"));
  }

  /**
   * The status feed shows its status row only where WhatsApp is installed; without it the row
   * stays away and the feed reports that WhatsApp is missing.
   */
  @Test
  public void withoutWhatsAppTheStatusFeedShowsNoStatusRowAndReportsIt() throws Exception {
    // The server's settings turn the status row on.
    statusesAllowed("{\"app_settings\": {\"enable_status_viewer\": true}}");
    // Waiting until the server's setting has reached the config keeps the feed below from reading
    // the default value instead.
    TestApp.await(2000, BuzzModelConfig.enableStatusViewer::getValue);
    feedScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
    Bundle category = new Bundle();
    category.putString("category_name", "592");
    BuzzBaseStatusFeedFragment feed = (BuzzBaseStatusFeedFragment) ServiceRegistry
        .getFirst(FeedFragmentFactory2.class)
        .createFragment(new EventParams("status_tab"), category, "592", FeedType.STATUS_SINGLE_LIST_FEED);
    // commitNow attaches the fragment synchronously, so it is set up before the checks run.
    feedScreen.get().getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, feed).commitNow();

    // Unlike the share test, this one registers no WhatsApp activity with the package manager.
    assertFalse(feed.canShowStatusViewer());
    // The missing-app event is awaited for half a second. The without-permission event must stay
    // absent, because statusesAllowed already gave consent.
    TestApp.await(500, () -> logged("rd_status_viewer_whatsapp_not_install"));
    assertFalse(logged("lite_status_without_auth_show"));
  }

  /** Whether the app log holds an event of that name. */
  private static boolean logged(String name) {
    // With no AppLog instance there are no records to search.
    if (AppLog.instance == null) {
      return false;
    }
    for (JSONObject record : AppLog.instance.getRecords()) {
      // Each record keeps its event under obj. Records without one are skipped, and a missing
      // event name yields an empty string that matches no name given here.
      JSONObject event = record.optJSONObject("obj");
      if (event != null && name.equals(event.optString("event"))) {
        return true;
      }
    }
    return false;
  }

  private Application statusesAllowed() throws Exception {
    // The empty JSON object starts the app with no extra server data.
    return statusesAllowed("{}");
  }

  private Application statusesAllowed(String data) throws Exception {
    Application app = TestApp.start(data);
    AppInitializer.init(app);
    // Storage permissions are granted up front so no permission prompt stands in the way of
    // scanning the folder or saving from it.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    allowStatuses();
    // dir must be set here for tearDown to empty it.
    dir = statusFolder();
    dir.mkdirs();
    empty(dir); // what earlier tests of this JVM left there
    return app;
  }

  /**
   * The user allows the app to show the statuses: the OK of the permission dialog that the status
   * row's show button opens.
   */
  public static void allowStatuses() {
    // A bare FragmentActivity hosts the dialog. executePendingTransactions makes the show take
    // effect at once, so the dialog's view exists for the click.
    ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    StatusPermissionDialog dialog = new StatusPermissionDialog();
    dialog.show(screen.get().getSupportFragmentManager(), "statusPermissionDialog");
    screen.get().getSupportFragmentManager().executePendingTransactions();
    dialog.requireView().findViewById(R.id.status_permission_ok).performClick();
    // The OK click must have stored the consent in BuzzModelConfig. The host screen is then ended
    // so it does not linger.
    assertTrue(BuzzModelConfig.statusViewerState.getValue().isUserAllow);
    screen.pause().stop().destroy();
  }

  /**
   * The WhatsApp status folder the repository scans: an object, it keeps the one of the device
   * (this JVM's first test) it was first used on.
   */
  @SuppressWarnings("unchecked")
  private static File statusFolder() throws Exception {
    // mediaDirs is read by reflection. get(null) works because the field is static, and its first
    // entry is taken as the scanned folder.
    Field folders = StatusRepository.class.getDeclaredField("mediaDirs");
    folders.setAccessible(true);
    return ((List<File>) folders.get(null)).get(0);
  }

  /** The statuses the status row shows, newest first. */
  private static List<StatusDataInfo> statuses(int count) throws Exception {
    // Integer.MAX_VALUE asks for every status. The await holds until exactly count are reported,
    // since the value may first be null or hold fewer.
    LiveData<List<StatusDataInfo>> data =
        ServiceRegistry.getFirst(StatusDataSource.class).getStatusData(Integer.MAX_VALUE, false);
    TestApp.await(2000, () -> data.getValue() != null && data.getValue().size() == count);
    return data.getValue();
  }

  /** Taps the status row's picture of statuses[index]: the viewer it opens, laid out. */
  private BuzzStatusViewerActivity openViewerAt(Application app, List<StatusDataInfo> statuses, int index) {
    // The row adapter is driven directly: one PicCard per status, then a single holder is created
    // and bound for the wanted position, with no RecyclerView needed.
    StatusViewerAdapter row = new StatusViewerAdapter(new EventParams("status_row"));
    List<BaseCard> cards = new ArrayList<>();
    for (StatusDataInfo status : statuses) {
      cards.add(new PicCard(status));
    }
    row.updateCards(cards);
    // Position 0 is the "all statuses" entry.
    RecyclerView.ViewHolder holder =
        row.onCreateViewHolder(new FrameLayout(app), row.getItemViewType(index + 1));
    row.onBindViewHolder(holder, index + 1);
    holder.itemView.findViewById(R.id.status_item_pic).performClick();

    // The tap starts the viewer through the application, so the intent is read from the app's
    // shadow and must name the viewer class.
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzStatusViewerActivity.class.getName(), opened.getComponent().getClassName());
    viewerScreen = Robolectric.buildActivity(BuzzStatusViewerActivity.class, opened).setup();
    BuzzStatusViewerActivity viewer = viewerScreen.get();
    // Laying out the whole decor view gives the pager and its pages real sizes before the tests
    // look inside them.
    TestApp.layOut(viewer.getWindow().getDecorView());
    return viewer;
  }

  private static void picture(File file, int width, int height, long time) throws Exception {
    // Writes a black RGB JPEG of the given size, whose shape gives the tall or wide aspect. The
    // modification time then places it in the newest-first order.
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    file.setLastModified(time);
  }
}
