/*
 * Runs DiscoverViewModel with no fragment. refresh attaches a forever observer that records every
 * list the items LiveData emits, then starts a load. awaitLoaded waits until the model status is
 * SUCCESS and the last recorded list carries the fixture's titles. The second test then makes the
 * page request fail and checks that the error value becomes 1 while the last list keeps the blocks
 * and ends in an EndItem.
 */
package com.ss.android.buzz.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.google.gson.JsonParser;
import com.ss.android.buzz.discover.model.CellBlock;
import com.ss.android.buzz.discover.model.DiscoverItem;
import com.ss.android.buzz.discover.model.EndItem;
import com.ss.android.buzz.discover.status.DiscoverViewModel;
import com.ss.android.utils.networkenhance.valueobj.Status;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Discover: the discover page's view model lists the cell blocks (topics, banners, entrances) the
 * server stand-in holds. (The discover tab's fragment is not in the build yet.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DiscoverLoadTest {
  /**
   * Two blocks: one with a single cell titled "Cricket" and one with two cells, so titles yields
   * "Cricket|#news#music".
   */
  private static final String DATA = "{\"discover\": [{\"cell_type\": 1, \"cell_data\": [{\"title\": \"Cricket\","
      + " \"route_url\": \"sslocal://buzz/topic_detail_v2?topic_id=3\", \"point_value\": \"cricket\"}]},"
      + " {\"cell_type\": 5, \"cell_data\": [{\"title\": \"#news\"}, {\"title\": \"#music\"}]}]}";

  /** The titles of the listed blocks' cells, "|" between blocks. */
  private static String titles(List<DiscoverItem> items) {
    // Items that are not CellBlock, such as the end row, add nothing, and the separator goes only
    // before the second and later blocks.
    StringBuilder text = new StringBuilder();
    for (DiscoverItem item : items) {
      if (item instanceof CellBlock) {
        text.append(text.length() > 0 ? "|" : "");
        ((CellBlock) item).getCellData().forEach(cell -> text.append(cell.getTitle()));
      }
    }
    return text.toString();
  }

  private static List<List<DiscoverItem>> refresh(DiscoverViewModel model) {
    List<List<DiscoverItem>> shown = new ArrayList<>();
    // The observer is registered before refresh so the first emitted list is recorded; it is never
    // removed.
    model.getItemsLiveData().observeForever(shown::add);
    model.refresh();
    return shown;
  }

  /**
   * Waits for the load's end: while it runs, the list shows the page an earlier load cached (the
   * repository's cache outlives each test), which may hold the same blocks.
   */
  private static void awaitLoaded(DiscoverViewModel model, List<List<DiscoverItem>> shown) throws Exception {
    // Status alone is not enough, because the shown list could still be the cached page; the last
    // recorded list must also carry both blocks.
    TestApp.await(2000, () -> model.getDiscoverModelLiveData().getValue() != null
        && model.getDiscoverModelLiveData().getValue().getStatus() == Status.SUCCESS
        && titles(shown.get(shown.size() - 1)).equals("Cricket|#news#music"));
  }

  @Test
  public void theServersBlocksAreListed() throws Exception {
    TestApp.start(DATA);
    DiscoverViewModel model = new DiscoverViewModel();
    List<List<DiscoverItem>> shown = refresh(model);
    awaitLoaded(model, shown);
    assertEquals(2, shown.get(shown.size() - 1).size());
  }

  @Test
  public void aFailedRefreshKeepsTheBlocksAndEndsInARetryRow() throws Exception {
    TestApp.start(DATA);
    DiscoverViewModel model = new DiscoverViewModel();
    List<List<DiscoverItem>> shown = refresh(model);
    awaitLoaded(model, shown);
    // The failure is added only after the first load has finished, so only the second refresh
    // fails.
    ApiServer.get().store().root().add("failures",
        JsonParser.parseString("[{\"path\": \"/api/2/topic/discover_page\", \"status\": 500}]"));
    model.refresh();
    // The wait ends when the error LiveData holds 1.
    TestApp.await(2000, () -> Integer.valueOf(1).equals(model.getErrorLiveData().getValue()));
    List<DiscoverItem> last = shown.get(shown.size() - 1);
    assertEquals("Cricket|#news#music", titles(last));
    // The failed refresh keeps both blocks, and the list's last row is the EndItem retry row.
    assertTrue(last.get(last.size() - 1) instanceof EndItem);
  }
}
