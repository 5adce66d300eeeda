package com.ss.android.buzz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.social.view.v1.SignUpPhoneView;
import com.ss.android.buzz.account.AccountService;
import com.ss.android.uilib.ThrottledClickListener;
import java.lang.reflect.Field;
import java.time.Duration;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** Account: the sign-in sheet checks the typed number before it asks the phone-login client. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhoneSignInJobTest {
  private SignUpPhoneView sheet;
  private android.app.Dialog dialog;

  /** The store's one account: the number the SMS of the last case brings the code of. */
  private static final String DATA = "{\"accounts\": [{\"mobile\": \"+91-9876543212\", \"code\": \"4821\","
      + " \"user_id\": 5}], \"users\": [{\"id\": 5, \"name\": \"Eve\"}]}";

  /** Opens the sign-in sheet through the account service's startLogin, types the number and taps sign in. */
  private void signIn(String number) throws Exception {
    if (sheet == null) {
      TestApp.start(DATA);
      AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
      ServiceRegistry.getFirst(AccountService.class).startLogin(activity, "test", () -> Unit.INSTANCE);
      dialog = ShadowDialog.getLatestDialog();
      Field view = dialog.getClass().getDeclaredField("signView");
      view.setAccessible(true);
      sheet = (SignUpPhoneView) view.get(dialog);
      // an earlier test's click may have left the buttons' shared lock on
      ThrottledClickListener.enableClick();
    }
    ((EditText) sheet.getSignUpView().findViewById(R.id.account_login_phone_edittext)).setText(number);
    sheet.getSignUpView().findViewById(R.id.account_login_sign_in_button).performClick();
    // past the button's double-tap lock
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private String error() {
    return String.valueOf(((TextView) sheet.getEnterOtpView().findViewById(R.id.error_msg)).getText());
  }

  private TextView sendButton() {
    return sheet.getEnterOtpView().findViewById(R.id.send_btn);
  }

  /** Runs the clock on until the stand-in's refusal of the code has come (the code can be asked again). */
  private void awaitRefusal() throws InterruptedException {
    for (int i = 0; i < 600 && !"hh".equals(String.valueOf(sendButton().getText())); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
    assertEquals("hh", String.valueOf(sendButton().getText()));
    assertTrue(sendButton().isEnabled());
  }

  /** The code requests the stand-in has answered. */
  private static long codeRequests() {
    return ApiServer.get().requests().stream().filter(r -> r.startsWith("POST /passport/mobile/send_code/v1/")).count();
  }

  /** The sign-ins with a code the stand-in has answered. */
  private static long codeSignIns() {
    return ApiServer.get().requests().stream().filter(r -> r.startsWith("POST /passport/mobile/sms_login_only/")).count();
  }

  @After
  public void tearDown() throws Exception {
    // settings that give back the sign-in's defaults
    AppSettingsJobTest.turnOff();
    // the sheet's dismissal stops its countdown and its wait for the SMS
    if (dialog != null) {
      dialog.dismiss();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void aWellFormedNumberIsSentAndTheClientsAnswerIsShown() throws Exception {
    signIn("9876543210");
    // the store holds no such number: the countdown stops and the code can be asked again
    awaitRefusal();
  }

  @Test
  public void aRefusedCodeIsAskedForThriceMoreUnlessRetryIsOff() throws Exception {
    // retry on (the default): the refusal is heard after the retries, 0, 2 and 4 s apart
    signIn("9876543213");
    assertEquals("bu 59", String.valueOf(sendButton().getText()));
    assertFalse(sendButton().isEnabled());
    awaitRefusal();
    assertEquals(4, codeRequests());
    // retry off (the server's settings): the first refusal is shown at once
    AppSettingsJobTest.fetch("{\"app_login_config\": {\"send_code_retry_enable\": false}}");
    signIn("9876543211");
    awaitRefusal();
    assertEquals(5, codeRequests());
  }

  @Test
  public void anSmsWithTheCodeFillsItInAndSignsInWithIt() throws Exception {
    // a number no other case sent a code to (the sheet sends none for the number it holds)
    signIn("9876543212");
    // the SMS Retriever's broadcast: the message ends with the app's 11-character hash
    Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is 4821 FA+9qCX9VSu");
    sheet.getContext().sendBroadcast(sms);
    shadowOf(Looper.getMainLooper()).idle();
    // the last digit signs in with the code, the store's for that number
    TestApp.await(2000, () -> !dialog.isShowing());
    assertEquals(5L, UserSessionManager.getInstance().getUserId());
  }

  @Test
  public void anSmsWithAFiveDigitErrorCodeFillsInNoCodeAndDoesNotSignIn() throws Exception {
    signIn("9876543212");
    // the code is sent: its screen names the number
    TextView hint = sheet.getEnterOtpView().findViewById(R.id.enter_otp_hint);
    TestApp.await(2000, () -> String.valueOf(hint.getText()).contains("9876543212"));
    // the SMS brings an error code, no login code; it ends with the app's 11-character hash
    Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Error 12345 FA+9qCX9VSu");
    sheet.getContext().sendBroadcast(sms);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", sheet.getEnterOtpView().getOtpCode());
    // time for a sign-in to reach the stand-in: none comes
    for (int i = 0; i < 200 && codeSignIns() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(0, codeSignIns());
  }

  @Test
  public void anEmptyOrMalformedNumberIsRefusedBeforeAnyRequest() throws Exception {
    signIn("");
    assertTrue(error().isEmpty());
    assertNull(ShadowToast.getTextOfLatestToast());
    signIn("98765");
    assertTrue(error().isEmpty());
    signIn("98765x3210");
    assertTrue(error().isEmpty());
    // ge is the "digits only" toast
    assertEquals("ge", ShadowToast.getTextOfLatestToast());
  }
}
