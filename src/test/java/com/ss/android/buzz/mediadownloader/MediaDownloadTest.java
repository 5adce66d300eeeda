package com.ss.android.buzz.mediadownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.video.api.ErrorMsg;
import com.ss.android.application.article.video.api.VideoEventReporter;
import com.ss.android.application.social.CacheDirs;
import com.ss.android.bean.MediaInfo;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.model.DownloadFileWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import server.ApiServer;

/**
 * A video item's download from the main screen, as its card asks the registered VideoConfigProvider for it: the
 * downloader fetches the bytes from the API server stand-in into the app's download folder and
 * the card's reporter hears the progress and the result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MediaDownloadTest {
  /** The media's content in the store: a JSON string of about 8 MB, so the download takes a while. */
  private static String media() {
    StringBuilder content = new StringBuilder("\"");
    for (int i = 0; i < 800_000; i++) {
      content.append("0123456789");
    }
    return content.append('"').toString();
  }

  private static final class Reporter implements VideoEventReporter {
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Override public void reportPause(String key, String msg) { events.add("pause " + msg); }
    @Override public void reportStart(String key, String msg) { events.add("start " + msg); }
    @Override public void reportCancel(String key, boolean ok, String msg, short code) { events.add("result " + ok + " " + msg + " " + code); }
    @Override public void reportFailure(String key, boolean ok, String msg, short code) { events.add("datacheck " + ok + " " + msg); }
    @Override public void reportProgress(String key, int progress, String msg) { events.add("progress " + progress); }
    @Override public void reportSuccess(String key, boolean ok, String msg, short code) { events.add("precheck " + ok + " " + msg + " " + code); }

    boolean has(String prefix) {
      synchronized (events) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
      }
    }
  }

  private Application app;
  private Activity activity;

  private Reporter submit(String key, String path) {
    Reporter reporter = new Reporter();
    List<String> urls = new ArrayList<>();
    urls.add(ApiServer.get().url() + path);
    ServiceRegistry.getFirst(VideoConfigProvider.class).getVideoConfig().submitTask(
        new MediaInfo(key, urls, VideoCoreModel.Position.TopbuzzDownload, 10, null), reporter, activity, new EventParams("test"));
    return reporter;
  }

  /** Runs the main looper, starting the download service when the app asks for it, until done. */
  private void runUntil(Reporter reporter, String prefix) {
    runDownloadsUntil(app, () -> reporter.has(prefix));
    assertTrue(reporter.events.toString(), reporter.has(prefix));
  }

  /**
   * Idles the app for up to 20 s until {@code done} holds, starting the downloader's service
   * each time the app asks for it, as the system starts it.
   */
  public static void runDownloadsUntil(Application app, BooleanSupplier done) {
    long end = System.currentTimeMillis() + 20_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent service = shadowOf(app).getNextStartedService();
      if (service != null && DownloadService.class.getName().equals(service.getComponent().getClassName())) {
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
      }
      Thread.yield();
    }
  }

  private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private void start(String data) {
    start(data, true);
  }

  private void start(String data, boolean storageAllowed) {
    app = TestApp.start(data);
    if (storageAllowed) {
      shadowOf(app).grantPermissions(STORAGE);
    }
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    activity = Robolectric.buildActivity(BuzzMainActivity.class, launch).setup().get();
  }

  @Test
  public void aVideoIsSavedFromTheServerWithProgressAndResult() throws Exception {
    String content = media();
    start("{\"media\": [{\"path\": \"/media/clip.mp4\", \"content\": " + content + "}]}");
    Reporter reporter = submit("clip.mp4", "/media/clip.mp4");
    runUntil(reporter, "result ");

    assertTrue(reporter.events.toString(), reporter.events.contains("result true  -1"));
    assertTrue(reporter.events.toString(), reporter.has("progress "));
    // The app's download folder, as the downloader names it.
    File saved = new File(CacheDirs.getCacheDir(FrameworkGlobals.application, true), "clip.mp4");
    assertEquals(content, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    assertTrue(ApiServer.get().requests().contains("GET /media/clip.mp4"));

    // Asked again, the saved file answers: nothing is fetched a second time.
    Reporter again = submit("clip.mp4", "/media/clip.mp4");
    runUntil(again, "precheck true");
    assertTrue(again.events.contains("precheck true VIDEO_HAS_BEEN_DOWNLOAD " + ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.getValue()));
    assertEquals(1, ApiServer.get().requests().stream().filter(r -> r.equals("GET /media/clip.mp4")).count());
  }

  @Test
  public void aVideoAskedForBeforeStorageIsAllowedAsksOnceAndStartsWhenAllowed() throws Exception {
    start("{\"media\": [{\"path\": \"/media/late.mp4\", \"content\": \"late\"}]}", false);
    Reporter reporter = submit("late.mp4", "/media/late.mp4");
    shadowOf(Looper.getMainLooper()).idle();

    // Asked once; nothing starts yet.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(STORAGE, request.requestedPermissions);
    assertEquals(reporter.events.toString(), 1, reporter.events.stream().filter(e -> e.startsWith("start ")).count());
    assertFalse(reporter.has("result "));

    // Allowed, the download runs to its end.
    shadowOf(app).grantPermissions(STORAGE);
    activity.onRequestPermissionsResult(request.requestCode, STORAGE,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    runUntil(reporter, "result ");
    assertTrue(reporter.events.toString(), reporter.events.contains("result true  -1"));
  }

  /**
   * A second ask while the first is still open is cancelled by the system (an empty result): the
   * downloads wait for the open ask's answer instead of taking the empty result as a grant, which
   * started them again and asked again with no end.
   */
  @Test
  public void aVideoAskedForWhileStorageIsStillAskedWaitsForTheAnswer() throws Exception {
    start("{\"media\": [{\"path\": \"/media/first.mp4\", \"content\": \"first\"},"
        + " {\"path\": \"/media/second.mp4\", \"content\": \"second\"}]}", false);
    Reporter first = submit("first.mp4", "/media/first.mp4");
    Reporter second = submit("second.mp4", "/media/second.mp4");
    for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
    assertEquals(first.events.toString(), 1, first.events.stream().filter(e -> e.startsWith("start ")).count());
    assertEquals(second.events.toString(), 1, second.events.stream().filter(e -> e.startsWith("start ")).count());

    // Allowed, both run to their end.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    shadowOf(app).grantPermissions(STORAGE);
    activity.onRequestPermissionsResult(request.requestCode, STORAGE,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    runUntil(first, "result ");
    runUntil(second, "result ");
    assertTrue(first.events.toString(), first.events.contains("result true  -1"));
    assertTrue(second.events.toString(), second.events.contains("result true  -1"));
  }

  @Test
  public void aServerErrorIsReportedAsAFailedDownload() throws Exception {
    start("{\"media\": [{\"path\": \"/media/broken.mp4\", \"content\": [1]}],"
        + " \"failures\": [{\"path\": \"/media/broken.mp4\", \"status\": 500}]}");
    Reporter reporter = submit("broken.mp4", "/media/broken.mp4");
    runUntil(reporter, "result ");

    assertTrue(reporter.events.toString(), reporter.events.contains("result false http status 500 -2"));
    assertFalse(new File(CacheDirs.getCacheDir(FrameworkGlobals.application, true), "broken.mp4").exists());
  }

  /** The downloader's file writer, closed with bytes still in its buffer, writes them out first. */
  @Test
  public void theFileWriterKeepsItsBufferedBytesWhenClosed() throws Exception {
    app = TestApp.start();
    File file = new File(app.getCacheDir(), "partial.tmp");
    DownloadFileWriter writer = new DownloadFileWriter(file);
    writer.outputStream.write("the last bytes".getBytes(StandardCharsets.UTF_8));
    writer.close();
    assertEquals("the last bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }
}
