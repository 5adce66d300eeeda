/*
 * Starts the app with an empty store, opens the settings activity through the same router route
 * the profile page's settings button uses, and checks that the version and cache-size rows are
 * filled in. It then taps the instant-view row and checks that the stored setting flips and that a
 * newly built settings activity shows the new value.
 */
package com.ss.android.buzz.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.framework.setting.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The settings page: its rows show their values, and a change is kept. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsPageTest {

  @Test
  public void rowsShowTheirValuesAndAChangeIsKept() throws Exception {
    Application app = TestApp.start("{}");
    SmartRouter.init(app); // as the app's init task does once the main screen starts
    // The profile page's settings button opens this route.
    Intent intent = SmartRouter.buildRoute(app, "//topbuzz/setting").buildIntent();
    // The route must resolve to BuzzSettingActivity; otherwise the intent built below would open
    // some other screen.
    assertEquals(BuzzSettingActivity.class.getName(), intent.getComponent().getClassName());
    ActivityController<BuzzSettingActivity> controller =
        Robolectric.buildActivity(BuzzSettingActivity.class, intent).setup();
    BuzzSettingActivity activity = controller.get();
    assertEquals("1.0", ((TextView) activity.findViewById(R.id.current_version)).getText().toString());
    TextView cacheSize = activity.findViewById(R.id.cache_size);
    // The cache size is filled in after setup, so the test polls for up to 500 ms until the text
    // is digits and dots followed by B, KB or MB, such as "1.2MB" or "0B".
    TestApp.await(500, () -> cacheSize.getText().toString().matches("[0-9.]+(B|KB|MB)"));

    SwitchCompat instantView = activity.findViewById(R.id.instant_view_check);
    // The starting state is read first, so the test holds whichever way the switch begins; the
    // click goes to the row, not to the switch itself.
    boolean before = instantView.isChecked();
    activity.findViewById(R.id.instant_view).performClick();
    assertEquals(!before, AppSettings.getInstance().defaultInstantView);
    // This second activity is built without the router intent, so its switch can only show the new
    // value if the change was kept in AppSettings rather than in the first activity's views.
    SwitchCompat reopened = Robolectric.buildActivity(BuzzSettingActivity.class).setup().get()
        .findViewById(R.id.instant_view_check);
    assertEquals(!before, reopened.isChecked());
  }
}
