/*
 * Registers an activity in the com.whatsapp package that accepts ACTION_SEND of images with the
 * shadow package manager. It then asks the registry's ShareDialogProvider for a share dialog on a
 * bare activity. The latest dialog must be a showing ShareBottomDialog whose items form two groups
 * of channel ids. The second group's first cell is clicked through the nested RecyclerViews, and
 * the caller's listener records its ActionItem.
 */
package com.ss.android.buzz.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.share.service.ShareDialogProvider;
import com.ss.android.detailaction.ActionItem;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Sharing opens the share panel with the channels the code lists; a tap reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SharePanelTest {

  @Test
  public void thePanelListsTheInstalledChannelsThenCopyLinkAndMore() {
    android.app.Application app = TestApp.start();
    // WhatsApp takes shared pictures, so its two channels (3 and 30) are offered.
    ShadowPackageManager packages = shadowOf(app.getPackageManager());
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
    packages.addActivityIfNotPresent(whatsapp);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    // Implicit intents resolve only to activities declaring the DEFAULT category, so the filter
    // declares it.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    try {
      filter.addDataType("image/*");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new AssertionError(e);
    }
    packages.addIntentFilterForActivity(whatsapp, filter);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<ActionItem> tapped = new ArrayList<>();
    ServiceRegistry.getFirst(ShareDialogProvider.class)
        .showShareDialog(activity, (dialog, view, item) -> tapped.add((ActionItem) item), new EventParams("share_test"));
    // Idling the main looper lets the dialog be shown before it is read back.
    shadowOf(Looper.getMainLooper()).idle();

    Dialog panel = ShadowDialog.getLatestDialog();
    assertTrue(panel instanceof ShareBottomDialog && panel.isShowing());
    ShareBottomDialog shareDialog = (ShareBottomDialog) panel;
    List<List<ActionItem>> groups = new ArrayList<>();
    for (List<ActionItem> group : shareDialog.getItems()) {
      groups.add(group);
    }
    // Channels 3 and 30 from the registered package form the first group; 13 and 7 form the
    // second.
    assertEquals(2, groups.size());
    List<Integer> first = new ArrayList<>();
    for (ActionItem item : groups.get(0)) first.add(item.getActionItem().getChannelId());
    List<Integer> second = new ArrayList<>();
    for (ActionItem item : groups.get(1)) second.add(item.getActionItem().getChannelId());
    assertEquals(Arrays.asList(3, 30), first);
    assertEquals(Arrays.asList(13, 7), second);

    // The second row's first cell is copy link; its tap goes to the caller's listener.
    RecyclerView rows = panel.findViewById(R.id.recyclerView);
    // Each row of the outer list holds its own RecyclerView of cells under the same id.
    RecyclerView secondRow = rows.getChildAt(1).findViewById(R.id.recyclerView);
    secondRow.getChildAt(0).performClick();
    // Exactly one tap reaches the listener, and it carries channel 13.
    assertEquals(1, tapped.size());
    assertEquals(13, tapped.get(0).getActionItem().getChannelId());
  }
}
