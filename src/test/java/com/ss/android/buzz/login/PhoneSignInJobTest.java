package com.ss.android.buzz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.account.sdk.phone.PhoneAccountClient;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.view.v1.SignUpPhoneView;
import com.ss.android.buzz.account.AccountService;
import com.ss.android.uilib.ThrottledClickListener;
import java.lang.reflect.Field;
import java.time.Duration;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1, account: the sign-in sheet checks the typed number before it asks the phone-login client. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhoneSignInJobTest {
  private SignUpPhoneView sheet;

  /** Opens the sign-in sheet through the account service's startLogin, types the number and taps sign in. */
  private void signIn(String number) throws Exception {
    if (sheet == null) {
      TestApp.start();
      AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
      ServiceRegistry.getFirst(AccountService.class).startLogin(activity, "test", () -> Unit.INSTANCE);
      android.app.Dialog dialog = ShadowDialog.getLatestDialog();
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

  @Test
  public void aWellFormedNumberIsSentAndTheClientsAnswerIsShown() throws Exception {
    signIn("9876543210");
    assertEquals(PhoneAccountClient.MESSAGE_UNAVAILABLE, error());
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
