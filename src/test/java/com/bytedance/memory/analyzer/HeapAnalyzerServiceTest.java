/*
 * Runs HeapAnalyzerService on a tiny dump from TinyHeapDump in which the static field
 * com.example.Cache.sActivity holds a LeakedActivity. A receiver collects "Result_MemoryWidget"
 * broadcasts. The service is started with the dump and a default MemoryWidgetConfig as extras, and
 * the test waits up to 20 s for a result. The MemoryWidgetResult is then read from the
 * "MemoryAnalyseResult" extra to check the single leak node and its trace.
 */
package com.bytedance.memory.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import app.buzz.share.lite.TestApp;
import com.bytedance.memory.heap.HeapDump;
import com.bytedance.memory.model.ExcludedRefs;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.memory.model.MemoryWidgetResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The heap analyzer finds the activity that a static field keeps, with the chain that holds it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HeapAnalyzerServiceTest {
  /**
   * Gives each run a fresh file for the dump, deleted when the test ends.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void analyzerFindsTheLeakedActivityAndBroadcastsIt() throws Exception {
    Application app = TestApp.start();
    List<Intent> results = new ArrayList<>();
    app.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        results.add(intent);
      }
    }, new IntentFilter("Result_MemoryWidget"));
    // Empty ExcludedRefs, so no reference is left out of the search.
    HeapDump dump = new HeapDump(TinyHeapDump.leakedActivityDump(folder.newFile()), new ExcludedRefs(), new ArrayList<>(), false);
    Intent intent = new Intent(app, HeapAnalyzerService.class)
        .putExtra("heapdump_extra", dump)
        .putExtra("init_config", MemoryWidgetConfig.newBuilder().build());

    Robolectric.buildService(HeapAnalyzerService.class, intent).create().startCommand(0, 1);
    long deadline = System.currentTimeMillis() + 20_000;
    // A broadcast reaches a registered receiver only when the main looper runs, so the looper is
    // idled on each pass.
    while (results.isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }

    // If no broadcast arrived within 20 s, get(0) throws and the test fails here.
    MemoryWidgetResult result = (MemoryWidgetResult) results.get(0).getSerializableExtra("MemoryAnalyseResult");
    assertEquals(1, result.activityLeakNodes.size());
    MemoryWidgetResult.ResultLeakNode leak = result.activityLeakNodes.get(0);
    assertEquals("com.example.LeakedActivity", leak.leakClass);
    // The trace must begin with the leaked class, followed by the static field that holds it. The
    // trace itself is the failure message.
    assertTrue(leak.leakTrace, leak.leakTrace.startsWith("com.example.LeakedActivity\n* static com.example.Cache.sActivity"));
  }
}
