/*
 * Drives BuzzStatusEditActivity the way the status row opens it. openEditScreen writes three JPEGs
 * into the WhatsApp status folder, waits for the repository to list them, builds a
 * StatusViewerAdapter of PicCards, clicks its more cell and starts the intent that click fired.
 * The row, header and checkBox helpers lay the window out again before each lookup so the view
 * holders reflect the latest binding. The editScreen and dir fields carry what openEditScreen set
 * up to tearDown, which closes the screen and empties both the scanned folder and StatusFileUtil's
 * save directory.
 */
package com.ss.android.buzz.ug.status.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.buzz.status.statusviewer.StatusViewerJobTest;
import com.ss.android.buzz.status.statusviewer.adapter.StatusViewerAdapter;
import com.ss.android.buzz.status.statusviewer.card.BaseCard;
import com.ss.android.buzz.status.statusviewer.card.PicCard;
import com.ss.android.buzz.ug.status.model.StatusDataInfo;
import com.ss.android.buzz.ug.status.repository.StatusRepository;
import com.ss.android.buzz.ug.status.util.StatusDateUtil;
import com.ss.android.buzz.ug.status.util.StatusFileUtil;
import com.ss.android.buzz.ug.status.view.editmodel.DateStatusEditItem;
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem;
import com.ss.android.framework.statistic.event2.EventParams;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The status edit screen: the status row's "all statuses" cell opens it on the statuses grouped by
 * date; a date's select-all or a status's box selects, and the download action saves what is
 * selected.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StatusEditJobTest {
  /**
   * One day is 86,400,000 ms; old.jpg is set three days back so it falls under its own date
   * header.
   */
  private static final long DAY = 24 * 60 * 60 * 1000L;

  /**
   * Set by openEditScreen; it stays null if a test fails before that, and empty() accepts null.
   */
  private File dir;

  /**
   * Null until openEditScreen starts the screen, which is why tearDown checks it.
   */
  private ActivityController<BuzzStatusEditActivity> editScreen;

  @After
  public void tearDown() {
    if (editScreen != null) {
      editScreen.pause().stop().destroy();
    }
    empty(dir);
    // The save folder is emptied as well, so a file downloaded in one test cannot satisfy an
    // exists() check in another.
    empty(new File(StatusFileUtil.INSTANCE.getStatusDirectory()));
  }

  @Test
  public void theAllStatusesCellOpensTheEditScreenGroupedByDate() throws Exception {
    long now = System.currentTimeMillis();
    RecyclerView list = openEditScreen(now);

    // Newest first: today's header and its two statuses, then the older day's header and status.
    List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
    // The five items are 2 date headers plus 3 statuses.
    assertEquals(5, items.size());
    assertTrue(items.get(0) instanceof DateStatusEditItem);
    assertEquals("new.jpg", ((StatusEditItem) items.get(1)).getData().getFileName());
    assertEquals("noon.jpg", ((StatusEditItem) items.get(2)).getData().getFileName());
    assertTrue(items.get(3) instanceof DateStatusEditItem);
    assertEquals("old.jpg", ((StatusEditItem) items.get(4)).getData().getFileName());
    assertEquals("Today", header(list, 0).getText().toString());
    // The older day's header is expected to match StatusDateUtil.formatDate for that time, not
    // "Today".
    assertEquals(StatusDateUtil.INSTANCE.formatDate(now - 3 * DAY), header(list, 3).getText().toString());
    // Before any selection, the select text on today's header is "aws".
    assertEquals("aws", ((TextView) row(list, 0).findViewById(R.id.all_day_select_text)).getText().toString());
  }

  /** A date's select-all selects that day's statuses only; download saves them and clears the selection. */
  @Test
  public void selectingADayAndDownloadingSavesItsStatuses() throws Exception {
    RecyclerView list = openEditScreen(System.currentTimeMillis());

    row(list, 0).findViewById(R.id.all_day_select_text).performClick();
    // Both of today's boxes must be checked within 200 ms of tapping that day's select-all text.
    TestApp.await(200, () -> checkBox(list, 1).isChecked() && checkBox(list, 2).isChecked());
    // Position 4 is old.jpg under the other day, which the select-all must leave unchecked.
    assertFalse(checkBox(list, 4).isChecked());
    assertEquals("aww", ((TextView) row(list, 0).findViewById(R.id.all_day_select_text)).getText().toString());

    editScreen.get().findViewById(R.id.status_download).performClick();

    File saved = new File(StatusFileUtil.INSTANCE.getStatusDirectory());
    // The wait holds until row 1 shows its download_info and its box is no longer checked, which
    // marks the save as done and the selection as cleared.
    TestApp.await(500, () -> row(list, 1).findViewById(R.id.download_info).getVisibility() == View.VISIBLE
        && !checkBox(list, 1).isChecked());
    assertTrue(new File(saved, "new.jpg").exists());
    assertTrue(new File(saved, "noon.jpg").exists());
    assertFalse(new File(saved, "old.jpg").exists());
    assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.download_info).getVisibility());
    // The unselected old.jpg row keeps its download_info INVISIBLE.
    assertEquals(View.INVISIBLE, row(list, 4).findViewById(R.id.download_info).getVisibility());
  }

  /**
   * A status's box selects it alone: its day's header reads all-selected only once every status of
   * that day is; with nothing selected, download only says so.
   */
  @Test
  public void aSingleStatusSelectsAloneAndNothingSelectedDownloadsNothing() throws Exception {
    RecyclerView list = openEditScreen(System.currentTimeMillis());

    // With nothing selected, the download action only raises the "awo" toast.
    editScreen.get().findViewById(R.id.status_download).performClick();
    TestApp.await(100, () -> "awo".equals(ShadowToast.getTextOfLatestToast()));

    checkBox(list, 1).performClick();
    TestApp.await(200, () -> checkBox(list, 1).isChecked());
    assertFalse(checkBox(list, 2).isChecked());
    // With one of the day's two statuses checked, the header still reads "aws".
    assertEquals("aws", ((TextView) row(list, 0).findViewById(R.id.all_day_select_text)).getText().toString());

    // This click goes to select_cb_view rather than to the CheckBox itself; it is expected to
    // check the box all the same.
    row(list, 2).findViewById(R.id.select_cb_view).performClick();
    TestApp.await(200, () -> "aww".contentEquals(
        ((TextView) row(list, 0).findViewById(R.id.all_day_select_text)).getText()));
    assertTrue(checkBox(list, 2).isChecked());
    // No download was started in this test, so new.jpg must be absent from the save folder.
    assertFalse(new File(StatusFileUtil.INSTANCE.getStatusDirectory(), "new.jpg").exists());
  }

  /** A selected day's header still reads all-selected when the list binds its rows afresh. */
  @Test
  public void aSelectedDayStillReadsSelectedWhenItsHeaderIsBoundAgain() throws Exception {
    RecyclerView list = openEditScreen(System.currentTimeMillis());

    row(list, 0).findViewById(R.id.all_day_select_text).performClick();
    TestApp.await(200, () -> "aww".contentEquals(
        ((TextView) row(list, 0).findViewById(R.id.all_day_select_text)).getText()));

    // Every row is rebound and the header is read at once, so its text has to come from the
    // selection state held for that day, not from the earlier click.
    list.getAdapter().notifyDataSetChanged();
    assertEquals("aww", ((TextView) row(list, 0).findViewById(R.id.all_day_select_text)).getText().toString());
  }

  /**
   * Three statuses (two today, one three days ago) in the WhatsApp status folder; the status row's
   * first cell is tapped and the screen it opens is laid out: its list, once filled.
   */
  private RecyclerView openEditScreen(long now) throws Exception {
    Application app = TestApp.start();
    AppInitializer.init(app);
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    // Installing a com.whatsapp package is part of the setup the status row is opened under.
    shadowOf(app.getPackageManager()).installPackage(whatsapp);
    StatusViewerJobTest.allowStatuses();
    dir = statusFolder();
    dir.mkdirs();
    empty(dir);
    empty(new File(StatusFileUtil.INSTANCE.getStatusDirectory()));
    // The files are new.jpg (now), noon.jpg (one minute older) and old.jpg (three days older),
    // which gives the list order asserted in the tests.
    picture(new File(dir, "new.jpg"), now);
    picture(new File(dir, "noon.jpg"), now - 60_000);
    picture(new File(dir, "old.jpg"), now - 3 * DAY);
    // The row shows once the repository has read the folder.
    LiveData<List<StatusDataInfo>> statuses =
        StatusRepository.INSTANCE.getStatuses(Integer.MAX_VALUE, true, false);
    TestApp.await(2000, () -> statuses.getValue() != null && statuses.getValue().size() == 3);

    // The adapter is built on its own, outside any screen, with "status_row" as its event params.
    StatusViewerAdapter row = new StatusViewerAdapter(new EventParams("status_row"));
    List<BaseCard> cards = new ArrayList<>();
    for (StatusDataInfo status : statuses.getValue()) {
      cards.add(new PicCard(status));
    }
    row.updateCards(cards);
    // The holder is created for position 0's view type with a bare FrameLayout as its parent, then
    // bound so the more cell's view has its click handler.
    RecyclerView.ViewHolder more = row.onCreateViewHolder(new FrameLayout(app), row.getItemViewType(0));
    row.onBindViewHolder(more, 0);
    // Clicking the more picture starts the edit activity; the intent is read back from the shadow
    // application.
    more.itemView.findViewById(R.id.status_item_more_pic).performClick();

    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzStatusEditActivity.class.getName(), opened.getComponent().getClassName());
    // setup() takes the activity through create, start and resume.
    editScreen = Robolectric.buildActivity(BuzzStatusEditActivity.class, opened).setup();
    RecyclerView list = editScreen.get().findViewById(R.id.status_edit_list);
    // The decor view is laid out on every poll so the RecyclerView creates holders; position 4,
    // the last item, having a holder means every row is bound.
    TestApp.await(2000, () -> {
      TestApp.layOut(editScreen.get().getWindow().getDecorView());
      return list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(4) != null;
    });
    return list;
  }

  private static View row(RecyclerView list, int position) {
    // The root is laid out on each call so pending adapter changes are bound; an unbound position
    // would give a null holder and throw here.
    TestApp.layOut(list.getRootView());
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static TextView header(RecyclerView list, int position) {
    return row(list, position).findViewById(R.id.status_edit_header_text);
  }

  private static CheckBox checkBox(RecyclerView list, int position) {
    return row(list, position).findViewById(R.id.select_cb);
  }

  private static void empty(File folder) {
    // Both a null folder and a missing one (listFiles returning null) are treated as nothing to
    // delete.
    File[] files = folder == null ? null : folder.listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }

  /** The WhatsApp status folder the repository scans (its object keeps this JVM's first one). */
  @SuppressWarnings("unchecked")
  private static File statusFolder() throws Exception {
    Field folders = StatusRepository.class.getDeclaredField("mediaDirs");
    folders.setAccessible(true);
    // Index 0 is WhatsApp's folder; since the list is static, it keeps the folders from the first
    // test in this JVM.
    return ((List<File>) folders.get(null)).get(0);
  }

  private static void picture(File file, long time) throws Exception {
    // A real 20x20 RGB image encoded as JPEG is written, rather than the empty file StatusListTest
    // uses.
    ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
    file.setLastModified(time);
  }
}
