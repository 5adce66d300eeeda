/*
 * Tests ImpressionManager through Packer, whose buildImpressionItem returns the item array
 * unchanged, so packImpressions hands back the raw per-group arrays. Items are bound to the shared
 * GROUP with a recording Host. see() marks an item as seen by wrapping startTracking and
 * finishTracking around an advance of Robolectric's clock, so the recorded duration is exact. The
 * tests check what one pack holds, that a second pack is empty, that the count limit holds, and
 * the order of host callbacks.
 */
package com.bytedance.article.common.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystemClock;

/** The impression manager packs the items seen since the last pack, per group, up to its limit. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImpressionManagerTest {
  /**
   * An earlier test's layout preload can make this test's Application on its own thread (see
   * TestApp.dropEarlierApplication), as one did while such a short test ran, and the test
   * JVM ended there (exit code 255): the preloads are awaited first.
   */
  @Before
  public void awaitEarlierPreloads() throws InterruptedException {
    TestApp.dropEarlierApplication();
  }

  private static final class Packer extends ImpressionManager<JSONArray> {
    Packer(int maxCount) {
      super(maxCount);
    }

    @Override
    public JSONArray buildImpressionItem(ImpressionGroup group, JSONArray impressionItems) {
      return impressionItems;
    }
  }

  /**
   * Every item here is bound to this one group, so a pack is expected to yield exactly one array.
   */
  private static final ImpressionGroup GROUP = new ImpressionGroup() {
    @Override public String getKeyName() { return "popular"; }
    @Override public int getListType() { return 1; }
    @Override public JSONObject getExtra() { return null; }
  };

  /**
   * The key becomes the "id" of the packed JSON entry, and every item has impression type 1 and no
   * extras.
   */
  private static ImpressionItem item(String key) {
    return new ImpressionItem() {
      @Override public String getImpressionKeyName() { return key; }
      @Override public int getImpressionType() { return 1; }
      @Override public JSONObject getImpressionExtras() { return null; }
    };
  }

  /**
   * Each callback name is appended in arrival order, so a test can compare the exact sequence.
   */
  private static final class Host implements ImpressionHost {
    final List<String> calls = new ArrayList<>();
    @Override public void onImpressionResume() { calls.add("resume"); }
    @Override public void onImpressionPause() { calls.add("pause"); }
    @Override public void deferImpressionCheck() { calls.add("defer"); }
    @Override public void bindImpressionData(ImpressionState state) { calls.add("bind"); }
  }

  /**
   * Advancing the shadowed SystemClock makes the tracked span exactly millis long: see(..., 600)
   * yields the duration of 600 checked later. The helper is used only on items already bound to
   * the manager.
   */
  private static void see(ImpressionManager<?> manager, ImpressionItem item, long millis) {
    ImpressionState state = manager.getImpressionByItem(item);
    state.startTracking();
    ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
    state.finishTracking();
  }

  @Test
  public void packsTheItemsSeenOnceAndThenNothing() throws Exception {
    Packer manager = new Packer(10);
    ImpressionItem seen = item("seen");
    ImpressionItem unseen = item("unseen");
    manager.bindImpression(GROUP, seen, new Host());
    manager.bindImpression(GROUP, unseen, new Host());
    // Only "seen" is tracked; "unseen" is bound but never tracked, so the pack is expected to hold
    // one entry.
    see(manager, seen, 600);

    List<JSONArray> packed = manager.packImpressions();
    assertEquals(1, packed.size());
    assertEquals(1, packed.get(0).length());
    JSONObject impression = packed.get(0).getJSONObject(0);
    assertEquals("seen", impression.getString("id"));
    assertEquals(600, impression.getLong("duration"));
    // Nothing has been seen since the previous pack, so this pack is an empty list rather than a
    // list holding an empty array.
    assertTrue(manager.packImpressions().isEmpty());
  }

  @Test
  public void packsNoMoreThanTheLimit() {
    // With a limit of 1 and two items seen, the single group's array holds one entry.
    Packer manager = new Packer(1);
    ImpressionItem first = item("first");
    ImpressionItem second = item("second");
    manager.bindImpression(GROUP, first, new Host());
    manager.bindImpression(GROUP, second, new Host());
    see(manager, first, 100);
    see(manager, second, 100);
    assertEquals(1, manager.packImpressions().get(0).length());
  }

  @Test
  public void pauseAndResumeReachTheBoundViews() {
    Packer manager = new Packer(10);
    Host host = new Host();
    manager.bindImpression(GROUP, item("a"), host);
    // Binding already logged "bind", so the expected order is bind, pause, resume.
    manager.pauseImpressions();
    manager.resumeImpressions();
    assertEquals(Arrays.asList("bind", "pause", "resume"), host.calls);
  }
}
