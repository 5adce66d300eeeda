package com.ss.android.buzz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.account.view.bindmobile.BuzzBindMobileActivity;
import com.ss.android.buzz.account.view.bindmobileotp.BuzzBindMobileOtpActivity;
import com.ss.android.buzz.account.view.changemobile.BuzzChangeMobileActivity;
import com.ss.android.buzz.view.TitleBarView;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.uilib.ThrottledClickListener;
import java.time.Duration;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2, account: the account list (its route) lists the phone account; its row binds or changes
 * the number, whose code screen shows the phone-login client's answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountListJobTest {

  /** Opens the account list by its route, as the settings page's account row does; its phone row. */
  private static View phoneRow(Activity[] opened) {
    Application app = TestApp.start();
    SmartRouter.buildRoute(app, "//buzz/account_management").open();
    Intent started = shadowOf(app).getNextStartedActivity();
    opened[0] = Robolectric.buildActivity(BuzzAccountListViewActivity.class, started).setup().get();
    RecyclerView list = opened[0].findViewById(R.id.recycler_view);
    TestApp.layOut(list);
    assertEquals(1, list.getChildCount());
    return list.getChildAt(0);
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void anUnboundPhoneOpensTheBindScreenWhoseNextWaitsForAFullNumber() throws Exception {
    Activity[] list = new Activity[1];
    View row = phoneRow(list);
    assertEquals("ha", text(row, R.id.title));
    assertEquals("hb", text(row, R.id.detail));
    row.performClick();
    Intent bind = shadowOf(list[0]).getNextStartedActivity();
    assertEquals(BuzzBindMobileActivity.class.getName(), bind.getComponent().getClassName());

    Activity screen = Robolectric.buildActivity(BuzzBindMobileActivity.class, bind).setup().get();
    TextView next = ((TitleBarView) screen.findViewById(R.id.title_bar_layout)).getRightText();
    EditText number = screen.findViewById(R.id.account_login_phone_edittext);
    number.setText("987654321");
    assertFalse(next.isEnabled());
    number.setText("9876543210");
    assertTrue(next.isEnabled());

    // Next opens the code screen
    ThrottledClickListener.enableClick();
    next.performClick();
    Intent otp = shadowOf(screen).getNextStartedActivity();
    assertEquals(BuzzBindMobileOtpActivity.class.getName(), otp.getComponent().getClassName());
  }

  @Test
  public void aBoundPhoneIsChangedOnlyThirtyDaysAfterTheLastChange() {
    SharePlatform.phone.loggedIn = true;
    SharePlatform.phone.nickname = "+91-9876543210";
    try {
      Activity[] list = new Activity[1];
      View row = phoneRow(list);
      assertEquals("+91-9876543210", text(row, R.id.detail));
      row.performClick();
      Intent change = shadowOf(list[0]).getNextStartedActivity();
      Activity screen = Robolectric.buildActivity(BuzzChangeMobileActivity.class, change).setup().get();
      assertEquals("gn +91-9876543210", ((TextView) screen.findViewById(R.id.description)).getText().toString());

      long userId = com.bytedance.i18n.cache.ServiceRegistry.getFirst(AccountService.class).getUserId();
      HashMap<Long, Long> times = new HashMap<>();
      times.put(userId, System.currentTimeMillis());
      BuzzModelConfig.switchPhoneNumTime.set(times);
      row.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(shadowOf(list[0]).getNextStartedActivity());
      assertEquals(list[0].getString(R.string.gl), ShadowToast.getTextOfLatestToast());
    } finally {
      SharePlatform.phone.loggedIn = false;
      SharePlatform.phone.nickname = "";
      BuzzModelConfig.switchPhoneNumTime.set(new HashMap<>());
    }
  }

  @Test
  public void aChangedNumbersRefusedCodeShowsTheErrorAndKeepsTheLastChangeTime() {
    SharePlatform.phone.loggedIn = true;
    SharePlatform.phone.nickname = "+91-9876543210";
    java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();
    try {
      Activity[] list = new Activity[1];
      phoneRow(list).performClick();
      ActivityController<BuzzChangeMobileActivity> change =
          Robolectric.buildActivity(BuzzChangeMobileActivity.class, shadowOf(list[0]).getNextStartedActivity()).setup();
      opened.add(change);
      // Change number opens the bind screen for a change (scenario 20), then its code screen
      ThrottledClickListener.enableClick();
      change.get().findViewById(R.id.change).performClick();
      Intent bind = shadowOf(change.get()).getNextStartedActivity();
      assertEquals(20, bind.getIntExtra("scenario", 0));
      ActivityController<BuzzBindMobileActivity> number = Robolectric.buildActivity(BuzzBindMobileActivity.class, bind).setup();
      opened.add(number);
      ((EditText) number.get().findViewById(R.id.account_login_phone_edittext)).setText("9123456780");
      ThrottledClickListener.enableClick();
      ((TitleBarView) number.get().findViewById(R.id.title_bar_layout)).getRightText().performClick();
      Intent otp = shadowOf(number.get()).getNextStartedActivity();
      assertEquals(20, otp.getIntExtra("scenario", 0));
      ActivityController<BuzzBindMobileOtpActivity> code = Robolectric.buildActivity(BuzzBindMobileOtpActivity.class, otp).setup();
      opened.add(code);

      // Done sends the code as a change; the client's refusal is the general error toast, and no
      // change time is kept, so the number may still be changed
      ((EditText) code.get().findViewById(R.id.otp)).setText("4321");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      ((TitleBarView) code.get().findViewById(R.id.title_bar_layout)).getRightText().performClick();
      assertEquals(code.get().getString(R.string.al0), ShadowToast.getTextOfLatestToast());
      assertFalse(code.get().isFinishing());
      assertTrue(BuzzModelConfig.switchPhoneNumTime.get().isEmpty());
    } finally {
      for (ActivityController<?> controller : opened) {
        controller.pause().stop().destroy();
      }
      SharePlatform.phone.loggedIn = false;
      SharePlatform.phone.nickname = "";
      BuzzModelConfig.switchPhoneNumTime.set(new HashMap<>());
    }
  }
}
