package com.ss.android.buzz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ss.android.uilib.ThrottledClickListener;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/**
 * Account: the account list (its route) lists the phone account; its row binds or changes the
 * number, whose code screen shows the phone-login client's answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AccountListJobTest {

  /** Opens the account list by its route, as the settings page's account row does. */
  private static Activity openList(Application app) {
    SmartRouter.buildRoute(app, "//buzz/account_management").open();
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(BuzzAccountListViewActivity.class, started).setup().get();
  }

  /** The list's one row, the phone's. */
  private static View phoneRow(Activity list) {
    RecyclerView rows = list.findViewById(R.id.recycler_view);
    TestApp.layOut(rows);
    assertEquals(1, rows.getChildCount());
    return rows.getChildAt(0);
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void anUnboundPhoneOpensTheBindScreenWhoseRefusedCodeShowsTheError() throws Exception {
    // The stand-in fails the code requests (the account SDK's answer: unavailable).
    Application app = TestApp.start("{\"failures\": [{\"path\": \"/passport/mobile/send_code/v1/\", \"status\": 500}]}");
    try {
      Activity list = openList(app);
      View row = phoneRow(list);
      assertEquals("ha", text(row, R.id.title));
      assertEquals("hb", text(row, R.id.detail));
      row.performClick();
      Intent bind = shadowOf(list).getNextStartedActivity();
      assertEquals(BuzzBindMobileActivity.class.getName(), bind.getComponent().getClassName());

      Activity screen = Robolectric.buildActivity(BuzzBindMobileActivity.class, bind).setup().get();
      TextView next = ((TitleBarView) screen.findViewById(R.id.title_bar_layout)).getRightText();
      EditText number = screen.findViewById(R.id.account_login_phone_edittext);
      number.setText("987654321");
      assertFalse(next.isEnabled());
      number.setText("9876543210");
      assertTrue(next.isEnabled());

      // Next opens the code screen, which asks for a code at once
      ThrottledClickListener.enableClick();
      next.performClick();
      Intent otp = shadowOf(screen).getNextStartedActivity();
      Activity code = Robolectric.buildActivity(BuzzBindMobileOtpActivity.class, otp).setup().get();
      // The send and its three retries (0, 2 and 4 s after each refusal) are refused: the countdown
      // stops and Resend is back, long before the countdown's 60 s are up.
      View root = code.findViewById(R.id.title_bar_layout).getRootView();
      for (int i = 0; i < 1000 && !"hh".equals(text(root, R.id.resend)); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
      }
      assertEquals("hh", text(root, R.id.resend));
      // Done binds with the code; the client's refusal (no 1202/1203 code) is the general error toast
      ((EditText) code.findViewById(R.id.otp)).setText("1234");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      ((TitleBarView) code.findViewById(R.id.title_bar_layout)).getRightText().performClick();
      TestApp.await(500, () -> code.getString(R.string.al0).equals(ShadowToast.getTextOfLatestToast()));
      assertEquals("", text(root, R.id.otp_status));
    } finally {
      ApiServer.get().store().root().remove("failures");
    }
  }

  @Test
  public void aBoundPhonesChangedNumbersRefusedCodeShowsTheErrorAndKeepsTheLastChangeTime() throws Exception {
    // The number is bound by signing in with it.
    Application app = TestApp.start(TestApp.withAccount("{}", 77L));
    TestApp.signIn(openList(app), TestApp.PHONE, TestApp.CODE);
    java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();
    try {
      Activity list = openList(app);
      phoneRow(list).performClick();
      Intent changing = shadowOf(list).getNextStartedActivity();
      assertEquals(BuzzChangeMobileActivity.class.getName(), changing.getComponent().getClassName());
      ActivityController<BuzzChangeMobileActivity> change =
          Robolectric.buildActivity(BuzzChangeMobileActivity.class, changing).setup();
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
    }
  }
}
