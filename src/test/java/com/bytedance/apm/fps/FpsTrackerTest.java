/*
 * Checks that an FpsTracker started on a page reports a positive frame rate to its listener and
 * writes "fps" and "fps_drop" lines for that scene to the MonitorLogger log. The Choreographer is
 * paused, so frames appear only as the main looper is stepped forward 16 ms at a time between
 * start and stop. The log lines are then polled by awaitMonitorLog instead of being checked once.
 */
package com.bytedance.apm.fps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.buzz.share.lite.TestApp;
import java.time.Duration;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** A page's frame timings, tracked while it draws, end in the monitor log. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FpsTrackerTest {
  @Test
  public void pageFrameRateAndDroppedFramesGoToTheMonitorLog() throws Exception {
    TestApp.start();
    FpsTracker tracker = new FpsTracker("feed_page");
    // A one-element array lets the lambda write the value, since a lambda can only capture
    // effectively final locals.
    double[] reported = {0};
    tracker.fpsListener = fps -> reported[0] = fps;
    // Frames come every 16 ms of looper time, as on a device (not all at once).
    ShadowChoreographer.setPaused(true);
    // The frame delay matches the 16 ms idle step, so each step can bring about one frame
    // callback.
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    tracker.start();
    // 30 steps of 16 ms each make 480 ms of looper time between start and stop.
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
    tracker.stop();

    // The value stays 0 unless the listener was called with a positive rate.
    assertTrue(reported[0] > 0);
    assertTrue(awaitMonitorLog(m -> m.startsWith("fps category={\"scene\":\"feed_page\"}")));
    assertTrue(awaitMonitorLog(m -> m.startsWith("fps_drop category={\"scene\":\"feed_page\"}")
        && m.contains("total_scroll_time")));
  }

  /**
   * Polls the captured "MonitorLogger" log every 20 ms for up to 10 s of wall time. It returns
   * false on timeout, so the caller's assertTrue fails instead of hanging. The do-while makes at
   * least one check even if the deadline has already passed.
   */
  private static boolean awaitMonitorLog(Predicate<String> match) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10_000;
    do {
      if (ShadowLog.getLogsForTag("MonitorLogger").stream().anyMatch(l -> match.test(l.msg))) return true;
      Thread.sleep(20);
    } while (System.currentTimeMillis() < deadline);
    return false;
  }
}
