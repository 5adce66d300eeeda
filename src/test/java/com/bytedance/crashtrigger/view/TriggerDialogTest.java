/*
 * Drives TriggerDialog on Robolectric. choose() finds a crash class in the dialog's two-level
 * crashTypes table and clicks its row. The first test picks ThreadCrash and waits until
 * CrashManager records it as a java_crash, then picks NullPointerCrash and expects the exception
 * to surface while the main looper is idled. The second test sets CrashFactory.anrSleepDuration
 * and expects the ANR broadcast crash to hold the main looper at least that long.
 */
package com.bytedance.crashtrigger.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.ExpandableListView;
import app.buzz.share.lite.TestApp;
import com.bytedance.crash.CrashManager;
import com.bytedance.crashtrigger.factory.CrashFactory;
import com.bytedance.crashtrigger.factory.crash.anr.AnrBroadcastCrash;
import com.bytedance.crashtrigger.factory.crash.java.NullPointerCrash;
import com.bytedance.crashtrigger.factory.crash.java.ThreadCrash;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The crash trigger: each crash it offers, chosen in its list, is thrown and recorded. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = "com.bytedance.crashtrigger.view")
public class TriggerDialogTest {
  @Test
  public void chosenCrashesAreThrownAndRecordedByTheCrashHandler() throws Exception {
    TestApp.start();
    // A single 10 s deadline covers both waits, for the crash context and for the record.
    long deadline = System.currentTimeMillis() + 10_000;
    while (CrashManager.applicationContext == null && System.currentTimeMillis() < deadline) Thread.sleep(20);

    TriggerDialog dialog = Robolectric.buildActivity(TriggerDialog.class).setup().get();
    choose(dialog, ThreadCrash.class);
    // Choosing a crash finishes the dialog activity.
    assertTrue(dialog.isFinishing());
    // Idling the main looper runs the posted work; the records are then polled until the message
    // appears or the deadline passes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    while (CrashManager.getRecords().stream().noneMatch(r -> r.contains("Thread Test Java Crash."))
        && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertTrue(CrashManager.getRecords().stream()
        .anyMatch(r -> r.startsWith("java_crash") && r.contains("Thread Test Java Crash.")));

    TriggerDialog again = Robolectric.buildActivity(TriggerDialog.class).setup().get();
    choose(again, NullPointerCrash.class);
    // The main-thread crash is expected to be thrown out of idleFor; if idling returns normally,
    // the test fails.
    try {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      fail("the main thread crash was not thrown");
    } catch (NullPointerException e) {
      assertEquals("Crash Trigger Test NullPointerException.", e.getMessage());
    }
  }

  @Test
  public void anrBroadcastBlocksTheMainThreadForTheSleepDuration() {
    TestApp.start();
    // With a 300 ms sleep, the shadowed uptime read across idle() must advance by at least 300.
    CrashFactory.anrSleepDuration = 300;
    CrashFactory.create(AnrBroadcastCrash.class).trigger(org.robolectric.RuntimeEnvironment.getApplication());
    long start = SystemClock.uptimeMillis();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(SystemClock.uptimeMillis() - start >= 300);
  }

  /** Clicks the list child whose crash is of the given class. */
  private static void choose(TriggerDialog dialog, Class<?> crash) {
    ExpandableListView list = dialog.listView;
    // Groups and children are reached by index through valueAt, and crash classes are compared by
    // identity.
    for (int g = 0; g < dialog.crashTypes.size(); g++) {
      for (int c = 0; c < dialog.crashTypes.valueAt(g).size(); c++) {
        if (dialog.crashTypes.valueAt(g).valueAt(c) == crash) {
          // The group is expanded first, because a collapsed group's children have no flat list
          // position.
          list.expandGroup(g);
          // A flat position counts group headers as well as children. If only group 1 is expanded,
          // its child 2 is at flat 4 (header 0, header 1, then children 0 to 2 at 2 to 4).
          int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
          // The child index is passed as the row id, and no view is given.
          list.performItemClick(null, flat, c);
          return;
        }
      }
    }
    // Reached only when no group holds the class.
    fail("not offered: " + crash);
  }
}
