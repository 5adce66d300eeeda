/*
 * Opens NotificationSettingActivity, lays out its RecyclerView and reads each row's title and
 * toggle switch. The test flips the comment row's switch and checks the stored
 * AppLocalSettingModel value. It then reopens the screen to see that only that row changed, and
 * rebinds the first row's holder to position 1 to check that the like setting is not overwritten.
 */
package com.ss.android.application.app.mine.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.application.app.display.AppLocalSettingModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The notification settings: each row shows its setting, and a switch's change is kept. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationSettingTest {

  /**
   * Each call builds a fresh activity, so a reopened list takes its values from the stored
   * settings and not from an earlier screen's views.
   */
  private static RecyclerView open() {
    ActivityController<NotificationSettingActivity> controller =
        Robolectric.buildActivity(NotificationSettingActivity.class).setup();
    RecyclerView list = controller.get().findViewById(R.id.recycler_view);
    // Layout creates and positions the row views that getChildCount and getChildAt read below.
    TestApp.layOut(list);
    return list;
  }

  @Test
  public void aSwitchChangeIsKept() {
    TestApp.start("{}");
    RecyclerView list = open();
    // On a fresh start there are five rows; row 0 is the like setting and row 1 the comment
    // setting, and both start switched on.
    assertEquals(5, list.getChildCount());
    TextView title = list.getChildAt(0).findViewById(R.id.notification_setting_text);
    assertEquals(list.getContext().getString(R.string.atg), title.getText().toString());
    SwitchCompat like = list.getChildAt(0).findViewById(R.id.toggle_button);
    SwitchCompat comment = list.getChildAt(1).findViewById(R.id.toggle_button);
    assertTrue(like.isChecked());
    assertTrue(comment.isChecked());

    // the comment row's switch turns its notifications off; reopened, that row alone shows them off
    comment.performClick();
    // The click writes the new value to the model at once, before any reopen reads it.
    assertFalse(AppLocalSettingModel.instance.showSettingsNotificationComment.getTypedValue());
    RecyclerView reopened = open();
    assertTrue(((SwitchCompat) reopened.getChildAt(0).findViewById(R.id.toggle_button)).isChecked());
    assertFalse(((SwitchCompat) reopened.getChildAt(1).findViewById(R.id.toggle_button)).isChecked());

    // a row reused for another setting, as when the list scrolls, leaves the first one's alone
    RecyclerView.ViewHolder likeRow = reopened.getChildViewHolder(reopened.getChildAt(0));
    ((NotificationSettingAdapter) reopened.getAdapter()).onBindViewHolder(likeRow, 1);
    assertTrue(AppLocalSettingModel.instance.showSettingsNotificationLike.getTypedValue());
  }
}
