/*
 * Tests LeakAnalyzer directly on a tiny dump whose static field com.example.Cache.sActivity holds
 * a leaked activity. The analyze helper runs the analyzer with the given ExcludedRefs and a no-op
 * progress listener, and requires exactly one activity node. The first test excludes that field
 * twice, with false and then true as the last argument, and compares the results. The second
 * points the analyzer at a file that was never created and expects empty node lists and no
 * progress steps.
 */
package com.bytedance.memory.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.bytedance.memory.model.AnalyseExtraInfo;
import com.bytedance.memory.model.AnalysisResult;
import com.bytedance.memory.model.AnalysisResultItem;
import com.bytedance.memory.model.ExcludedRefs;
import com.bytedance.memory.model.MemoryWidgetConfig;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Rules of the heap analysis: known leaks and a missing dump. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LeakAnalyzerTest {
  /**
   * An earlier test's layout preload can make this test's Application on its own thread (see
   * TestApp.dropEarlierApplication), as one did while such a short test ran, and the test
   * JVM ended there (exit code 255): the preloads are awaited first.
   */
  @Before
  public void awaitEarlierPreloads() throws InterruptedException {
    TestApp.dropEarlierApplication();
  }

  /**
   * A fresh folder per test, holding the dump file and the path that is never created.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void knownLeaksAreFollowedLastAndAlwaysExcludedOnesNever() throws Exception {
    File dump = TinyHeapDump.leakedActivityDump(folder.newFile());
    // With false, the path through the field is still found but marked as an excluded leak.
    AnalysisResultItem viaKnownLeak = analyze(dump, new ExcludedRefs().staticField("com.example.Cache", "sActivity", false));
    assertTrue(viaKnownLeak.leakFound);
    assertTrue(viaKnownLeak.excludedLeak);
    // With true, no chain is found and the trace stays null, yet the helper still requires one
    // activity node.
    AnalysisResultItem neverFollowed = analyze(dump, new ExcludedRefs().staticField("com.example.Cache", "sActivity", true));
    assertFalse(neverFollowed.leakFound);
    assertNull(neverFollowed.leakTrace);
  }

  @Test
  public void missingDumpGivesAnEmptyResultWithoutProgress() {
    // Each progress step is appended here through the method reference, so an empty list means
    // none was reported.
    List<AnalyzerProgressListener.Step> steps = new ArrayList<>();
    // No ExcludedRefs are given, and the file name is only joined to the folder path, never
    // created.
    AnalysisResult result = new LeakAnalyzer(null, steps::add, new ArrayList<>())
        .analyze(new File(folder.getRoot(), "none.hprof"), new AnalyseExtraInfo(), MemoryWidgetConfig.newBuilder().build(), true);
    assertTrue(result.activityNodes.isEmpty() && result.objectNodes.isEmpty());
    assertTrue(steps.isEmpty());
  }

  /**
   * Fails the test unless the analysis yields exactly one activity node, then returns that node.
   */
  private AnalysisResultItem analyze(File dump, ExcludedRefs refs) {
    AnalysisResult result = new LeakAnalyzer(refs, AnalyzerProgressListener.NO_OP, new ArrayList<>())
        .analyze(dump, new AnalyseExtraInfo(), MemoryWidgetConfig.newBuilder().build(), true);
    assertEquals(1, result.activityNodes.size());
    return result.activityNodes.get(0);
  }
}
