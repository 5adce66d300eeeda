package com.jalnelin.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.bytedance.cleaner.FreeSpaceMonitor;
import com.bytedance.cleaner.PathCleaner;
import com.bytedance.i18n.business.pathcleaner.PathCleanerConfig;
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref;
import com.ss.android.application.app.core.AppSettingsJobTest;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The path cleaner: with the free-space monitor on, a check (run as the cache clean job is
 * scheduled) trims the HPath cache root, oldest top-level folder first, until the configured bytes
 * per clean are freed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HPathCleanerManagerTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private static File write(File dir, String name, int size) throws IOException {
    File file = new File(dir, name);
    Files.write(file.toPath(), new byte[size]);
    return file;
  }

  /** The user leaves the app's page: 800 ms later the app is in the background, the cache clean job is scheduled. */
  private static void leave(ActivityController<Activity> page) throws Exception {
    page.pause();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    FreeSpaceMonitor.INSTANCE.getExecutor().submit(() -> { }).get();
  }

  @Test
  public void aCheckPastTheThresholdRemovesTheOldestCacheFolders() throws Exception {
    // The server's settings: monitor on, clean past 1000 bytes, 600 bytes at a time.
    TestApp.start("{\"app_settings\": {\"helo_lite_storage_cleaner_config\": {\"enable_free_space_monitor\": true,"
        + " \"free_space_monitor_threshold\": 1000, \"free_space_monitor_per_clean\": 600}}}");
    // The start-up's delayed tasks fetch them and listen for the app leaving the foreground; the
    // clean job's schedule runs the check, the first one sets up the cleaner's root (nothing to
    // clean yet).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    TestApp.await(2000, () -> PathCleanerConfigPref.INSTANCE.getValue().freeSpaceThreshold == 1000);
    ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
    File root;
    File[] files;
    try {
      leave(page);
      root = new File(PathCleanerConfig.INSTANCE.getRootPath());
      files = new File[] {write(new File(root, "weak/cache"), "old.bin", 500),
          write(new File(root, "normal/cache"), "middle.bin", 400),
          write(new File(root, "persist/cache"), "new.bin", 300)};
      new File(root, "weak").setLastModified(1_000_000L);
      new File(root, "normal").setLastModified(2_000_000L);
      new File(root, "persist").setLastModified(3_000_000L);
      new File(root, "keep").setLastModified(4_000_000L);
      // back in the app, then out again
      page.resume();
      leave(page);
    } finally {
      page.resume();
      shadowOf(Looper.getMainLooper()).idle();
      // settings without the monitor turn it off again for later tests
      AppSettingsJobTest.turnOff();
    }
    assertFalse(files[0].exists());
    assertFalse(files[1].exists());
    assertTrue(files[2].exists());
    assertTrue(new File(root, "keep/model").isDirectory());
  }

  @Test
  public void cleaningMoreThanTheFolderHoldsEmptiesItAndReturnsTheShortfall() throws IOException {
    File dir = temp.newFolder("cache");
    write(dir, "a.bin", 70);
    assertEquals(30, PathCleaner.Companion.cleanPath(dir.getPath(), 100));
    assertTrue(dir.isDirectory());
    assertEquals(0, dir.list().length);
    assertEquals(0, PathCleaner.Companion.cleanPath(dir.getPath(), 0));
  }
}
