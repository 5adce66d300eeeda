/*
 * Checks the status repository and the grouping by date against real files. Each test starts the
 * app, runs AppInitializer, grants storage permissions and allows statuses, then reaches the
 * scanned folders through StatusRepository's static mediaDirs list by reflection. It empties those
 * folders, fills them with files whose modified times are set, and reads the LiveData from the
 * registered StatusDataSource. The first test also feeds the result through GroupByDateObserver
 * into a fresh StatusViewModel; the second places one file in both folders under a limit of two.
 */
package com.ss.android.buzz.ug.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import androidx.lifecycle.LiveData;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.status.statusviewer.StatusViewerJobTest;
import com.ss.android.buzz.ug.status.model.StatusDataInfo;
import com.ss.android.buzz.ug.status.repository.StatusRepository;
import com.ss.android.buzz.ug.status.service.StatusDataSource;
import com.ss.android.buzz.ug.status.view.editmodel.DateStatusEditItem;
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem;
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase;
import com.ss.android.buzz.ug.status.viewmodel.GroupByDateObserver;
import com.ss.android.buzz.ug.status.viewmodel.StatusViewModel;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The status saver's list: the statuses WhatsApp keeps, newest first, grouped under their day. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StatusListTest {
  @Test
  public void listsStatusesNewestFirstUnderTheirDay() throws Exception {
    Application app = TestApp.start();
    AppInitializer.init(app); // as the first screen does (AbsActivity) before any page lists statuses
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    StatusViewerJobTest.allowStatuses();
    // The WhatsApp status folder the repository scans.
    File dir = scannedFolder(0);
    dir.mkdirs();
    empty(dir); // what earlier tests of this JVM left there
    // The two images are set 60,000 ms (one minute) apart, so the order between them is fixed.
    long now = System.currentTimeMillis();
    touch(new File(dir, "old.jpg"), now - 60_000);
    touch(new File(dir, "new.gif"), now);
    // The .txt file is expected to be left out, since the wait below asks for exactly two entries.
    touch(new File(dir, "note.txt"), now);

    LiveData<List<StatusDataInfo>> data =
        ServiceRegistry.getFirst(StatusDataSource.class).getStatusData(Integer.MAX_VALUE, false);
    TestApp.await(2000, () -> data.getValue() != null && data.getValue().size() == 2);
    List<StatusDataInfo> statuses = data.getValue();
    // new.gif comes first because it is one minute newer; each MIME type follows the file's
    // extension.
    assertEquals("new.gif", statuses.get(0).getFileName());
    assertEquals("image/gif", statuses.get(0).getMimeType());
    assertEquals("image/jpeg", statuses.get(1).getMimeType());

    StatusViewModel model = new StatusViewModel();
    // onChanged is called directly with the list instead of observing the LiveData.
    new GroupByDateObserver(model).onChanged(statuses);
    List<StatusEditItemBase> rows = model.getStatusList().getValue();
    // Both times fall on the same day, so there are three rows: one date header, then the two
    // statuses.
    assertEquals(3, rows.size());
    assertEquals("Today", ((DateStatusEditItem) rows.get(0)).getDateStr());
    assertEquals(1, ((StatusEditItem) rows.get(1)).getIndex());
    assertEquals("old.jpg", ((StatusEditItem) rows.get(2)).getData().getFileName());
    // The folder is not emptied in a finally block; the empty() at the start of each test clears
    // whatever a failed run left.
    empty(dir);
  }

  /**
   * A status the user saved lies in both scanned folders (WhatsApp's and the app's saved one): it
   * counts once, so a list of two still holds the next status.
   */
  @Test
  public void aSavedStatusCountsOnceSoTheNextStatusStillShows() throws Exception {
    Application app = TestApp.start();
    AppInitializer.init(app);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    StatusViewerJobTest.allowStatuses();
    File whatsApp = scannedFolder(0);
    // Index 1 is the app's own saved folder.
    File saved = scannedFolder(1);
    whatsApp.mkdirs();
    saved.mkdirs();
    empty(whatsApp);
    empty(saved);
    long now = System.currentTimeMillis();
    touch(new File(whatsApp, "saved.jpg"), now);
    // The same name with the same time in both folders stands for one saved status.
    touch(new File(saved, "saved.jpg"), now);
    // The earlier.gif file is one minute older, so it should take the second slot.
    touch(new File(whatsApp, "earlier.gif"), now - 60_000);
    try {
      LiveData<List<StatusDataInfo>> data =
          ServiceRegistry.getFirst(StatusDataSource.class).getStatusData(2, false);
      TestApp.await(2000, () -> data.getValue() != null && !data.getValue().isEmpty()
          && "saved.jpg".equals(data.getValue().get(0).getFileName()));
      List<StatusDataInfo> statuses = data.getValue();
      assertEquals(2, statuses.size());
      assertEquals("earlier.gif", statuses.get(1).getFileName());
    } finally {
      // Both folders are emptied in finally because they are shared with later tests in the same
      // JVM.
      empty(whatsApp);
      empty(saved);
    }
  }

  /**
   * The index-th folder the repository scans (0 is WhatsApp's): an object, it keeps those of the
   * device (this JVM's first test) it was first used on.
   */
  @SuppressWarnings("unchecked")
  private static File scannedFolder(int index) throws Exception {
    // mediaDirs is a private static field, so it is made accessible and read with a null receiver.
    Field folders = StatusRepository.class.getDeclaredField("mediaDirs");
    folders.setAccessible(true);
    return ((List<File>) folders.get(null)).get(index);
  }

  private static void empty(File folder) {
    // listFiles returns null for a folder that does not exist, so this helper is only called after
    // mkdirs.
    for (File file : folder.listFiles()) {
      file.delete();
    }
  }

  private static void touch(File file, long time) throws Exception {
    file.createNewFile();
    // The modified time is set after the file is created; the repository's newest-first order
    // follows it.
    file.setLastModified(time);
  }
}
