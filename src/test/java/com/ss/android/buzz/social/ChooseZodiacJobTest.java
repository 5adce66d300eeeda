/*
 * Drives the zodiac picker end to end under Robolectric: the route is opened with a current sign
 * and its started intent is caught, the activity is built from that intent, and its list is laid
 * out at a fixed size so every row exists as a child. The test then checks which row is marked,
 * and that tapping a row returns RESULT_OK with that row's sign and finishes the screen.
 */
package com.ss.android.buzz.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.startup.AppInitializer;
import com.ss.android.uilib.ThrottledClickListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The profile's zodiac screen: the current sign is marked and a tapped one handed back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChooseZodiacJobTest {

  @Test
  public void theCurrentSignIsMarkedAndTheChosenOneHandedBack() throws Exception {
    Application app = TestApp.start();
    AppInitializer.init(app);
    // The main looper is idled after open so that any start the router posts has run before the
    // started intent is read from the application's shadow.
    SmartRouter.buildRoute(app, "//buzz/choose_zodiac_activity").withParam("zodiac", "ba8").open();
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    BuzzChooseZodiacActivity activity =
        Robolectric.buildActivity(BuzzChooseZodiacActivity.class, started).setup().get();
    RecyclerView list = activity.findViewById(R.id.rv_zodiac);
    // A RecyclerView only creates children for rows that fit. Measuring and laying out at 1080 by
    // 4000 pixels gives room for all twelve, so the index lookups below find real rows.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    assertEquals(12, list.getChildCount());
    // Leo (ba8) is the sixth sign after Aquarius
    assertEquals(View.VISIBLE, list.getChildAt(6).findViewById(R.id.iv_checked).getVisibility());
    assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());

    // The click throttle is reset first so that this tap is not dropped.
    ThrottledClickListener.enableClick();
    list.getChildAt(0).performClick();
    // Row 0 is the first sign in list order. Its code comes back in the zodiac_result extra of the
    // recorded result.
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("ba3", shadowOf(activity).getResultIntent().getStringExtra("zodiac_result"));
    assertTrue(activity.isFinishing());
  }
}
