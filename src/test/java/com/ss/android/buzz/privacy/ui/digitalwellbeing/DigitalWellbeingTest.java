/*
 * Drives the restricted-mode flow through real activities under Robolectric. The wellbeing
 * screen's restricted-mode row must start the intro activity. A password screen in state 0 then
 * takes the same four digits twice and must finish with RESULT_OK, turn both BuzzModelConfig
 * switches on, and write the passcode and switch into ApiServer's "teen_mode" map. A second
 * password screen in state 4 gets a different passcode and must show the wrong-passcode text, stay
 * open and leave the stored switch and local flag on. The main looper is advanced by hand between
 * steps.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput.DigitalWellbeingPasswordInputActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** Digital wellbeing: the restricted mode passcode, set and checked on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DigitalWellbeingTest {

  /**
   * Builds the password screen with its mode in the "password_input_state" extra and runs it
   * through setup; the test uses 0 to set a new passcode and 4 to turn restricted mode off.
   */
  private static DigitalWellbeingPasswordInputActivity passwordScreen(int state) {
    Intent intent = new Intent().putExtra("password_input_state", state);
    return Robolectric.buildActivity(DigitalWellbeingPasswordInputActivity.class, intent).setup().get();
  }

  /** Types the four digits and presses next. */
  private static void enter(Activity screen, String passcode) {
    // Puts one character of the passcode in each box, in order, so the passcode needs at least
    // four characters or substring throws.
    int[] boxes = {R.id.et_1, R.id.et_2, R.id.et_3, R.id.et_4};
    for (int i = 0; i < 4; i++) {
      ((EditText) screen.findViewById(boxes[i])).setText(passcode.substring(i, i + 1));
    }
    screen.findViewById(R.id.btn_next).performClick();
    idleFor(Duration.ofSeconds(1)); // a click shuts every click out until it is reset
  }

  private static JsonObject teenMode() {
    // Reads the "teen_mode" object from ApiServer's store on every call, so each assertion sees
    // the latest write the screens made there.
    return ApiServer.get().store().map("teen_mode");
  }

  /**
   * Runs the main thread's tasks that are due.
   */
  private static void idleFor(Duration time) {
    // Moves the paused main looper's clock forward by the given time and runs every task that
    // falls due within it, including delayed posts.
    shadowOf(Looper.getMainLooper()).idleFor(time);
  }

  @Test
  public void settingAPasscodeTurnsRestrictedModeOnAndAWrongOneIsRefused() throws Exception {
    // The store starts with an empty "teen_mode" object, so the password and switch fields read
    // later exist only if the screens wrote them.
    TestApp.start("{\"teen_mode\": {}}");
    // the start's delayed tasks run first
    idleFor(Duration.ofMinutes(1));
    // The wellbeing screen opens the restricted mode intro, which asks for a new passcode.
    BuzzDigitalWellbeingActivity wellbeing =
        Robolectric.buildActivity(BuzzDigitalWellbeingActivity.class).setup().get();
    wellbeing.findViewById(R.id.restricted_mode).performClick();
    idleFor(Duration.ofSeconds(1));
    assertEquals(DigitalWellbeingRestrictIntroActivity.class.getName(),
        shadowOf(wellbeing).getNextStartedActivity().getComponent().getClassName());

    DigitalWellbeingPasswordInputActivity setup = passwordScreen(0);
    enter(setup, "1234");
    // The second entry confirms the first; the screen saves and finishes only after both match.
    enter(setup, "1234");
    // Saving goes through the server asynchronously, so poll up to 2000 ms for the screen to
    // finish before reading its result.
    TestApp.await(2000, setup::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    assertEquals(1, shadowOf(setup).getResultIntent().getIntExtra("restrict_intro_state", -1));
    assertTrue(BuzzModelConfig.isRestrictedMode.isEnabled());
    assertTrue(BuzzModelConfig.digitalWellbeingPasswordEnabled.isEnabled());
    assertEquals("1234", teenMode().get("teen_mode_password").getAsString());
    assertTrue(teenMode().get("teen_mode_switch").getAsBoolean());

    // Turning it off with a wrong passcode is refused and leaves it on.
    DigitalWellbeingPasswordInputActivity off = passwordScreen(4);
    enter(off, "9999");
    TextView wrong = off.findViewById(R.id.tv_wrong_passcode);
    // The refusal also arrives asynchronously, so poll until the error text becomes visible rather
    // than asserting at once.
    TestApp.await(2000, () -> wrong.getVisibility() == View.VISIBLE);
    assertEquals(off.getString(R.string.k0), wrong.getText().toString());
    assertFalse(off.isFinishing());
    assertTrue(teenMode().get("teen_mode_switch").getAsBoolean());
    assertTrue(BuzzModelConfig.isRestrictedMode.isEnabled());
  }
}
