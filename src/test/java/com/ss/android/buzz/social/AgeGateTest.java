/*
 * Hosts the age gate in a BaseUgcActivity and opens it through the registry's
 * AccountActions.login, passing cancel and birthday callbacks that record into lists. Dialogs are
 * found in the host's fragment manager by tag: AgeGateDialog for the gate, "birthday pick dialog"
 * for the picker and BuzzCommonDialog for the refusal prompt. Each is awaited until its view
 * exists. The gate is opened twice, first for the refused and accepted birthdays, then for the
 * close button. The host is destroyed in finally.
 */
package com.ss.android.buzz.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.FragmentManager;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.AccountActions;
import com.ss.android.article.ugc.base.BaseUgcActivity;
import com.ss.android.buzz.account.birthday.BirthdayPickerDialog;
import com.ss.android.buzz.view.ConfirmDialog;
import com.ss.android.framework.statistic.event2.EventParams;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The age gate, as the phone sign-up opens it for a new number (SignUpPhoneView's answer 1011:
 * the registry's AccountActions.login; the sign-in stand-in never answers 1011, so the test makes
 * that call). A birthday picked less than 13 years back is refused with a prompt whose confirm
 * clears it; the picker's own date (2000-01-01) is handed to the caller and closes the gate; the
 * close button cancels.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AgeGateTest {
  @Test
  public void anUnderAgeBirthdayIsRefusedAnAdultOnePassesAndCloseCancels() throws Exception {
    TestApp.start();
    ActivityController<BaseUgcActivity> host = Robolectric.buildActivity(BaseUgcActivity.class).setup();
    try {
      List<String> passed = new ArrayList<>();
      List<String> cancelled = new ArrayList<>();
      AccountActions ageGate = ServiceRegistry.getFirst(AccountActions.class);
      ageGate.login(new EventParams(AccountActions.class.getName()), () -> {
        cancelled.add("cancel");
        return Unit.INSTANCE;
      }, birthday -> {
        passed.add(birthday);
        return Unit.INSTANCE;
      }, "default");
      FragmentManager fragments = host.get().getSupportFragmentManager();
      TestApp.await(200, () -> fragments.findFragmentByTag("AgeGateDialog") != null
          && fragments.findFragmentByTag("AgeGateDialog").getView() != null);
      BirthdayGateDialog gate = (BirthdayGateDialog) fragments.findFragmentByTag("AgeGateDialog");

      // Twelve years back from the current year is under 13 on any day. For example, a birthday of
      // Jan 1 twelve years ago gives an age of at most 12.
      int underAgeYear = Calendar.getInstance().get(Calendar.YEAR) - 12;
      BirthdayPickerDialog picker = openPicker(gate, fragments);
      // Only the wheel at index 2 is set, to the year; the expected text shows that month and day
      // stay at 01.
      picker.onLoopViewSelected(2, String.valueOf(underAgeYear));
      // Idling lets the selection settle before the set button reads it.
      shadowOf(Looper.getMainLooper()).idle();
      picker.requireView().findViewById(R.id.btn_set).performClick();
      assertEquals(underAgeYear + "-01-01",
          ((EditText) gate.requireView().findViewById(R.id.et_enter_birthday)).getText().toString());
      // Next with an under-age birthday opens the prompt and calls neither callback.
      gate.requireView().findViewById(R.id.btn_next).performClick();
      TestApp.await(200, () -> fragments.findFragmentByTag("BuzzCommonDialog") != null
          && fragments.findFragmentByTag("BuzzCommonDialog").getView() != null);
      assertTrue(passed.isEmpty());
      ((ConfirmDialog) fragments.findFragmentByTag("BuzzCommonDialog")).requireView()
          .findViewById(R.id.btn_sure).performClick();
      // Confirming the prompt clears the field and leaves next disabled until a new birthday is
      // set.
      assertEquals("", ((EditText) gate.requireView().findViewById(R.id.et_enter_birthday)).getText().toString());
      assertFalse(gate.requireView().findViewById(R.id.btn_next).isEnabled());

      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // Setting the picker unchanged gives its own date, 2000-01-01, which is more than 13 years
      // back. Next then hands that date to the birthday callback and the gate closes.
      openPicker(gate, fragments).requireView().findViewById(R.id.btn_set).performClick();
      gate.requireView().findViewById(R.id.btn_next).performClick();
      assertEquals(Collections.singletonList("2000-01-01"), passed);
      TestApp.await(200, () -> fragments.findFragmentByTag("AgeGateDialog") == null);

      // A second login opens a fresh gate; its birthday callback ignores the date because only
      // cancel is under test here.
      ageGate.login(new EventParams(AccountActions.class.getName()), () -> {
        cancelled.add("cancel");
        return Unit.INSTANCE;
      }, birthday -> Unit.INSTANCE, "default");
      TestApp.await(200, () -> fragments.findFragmentByTag("AgeGateDialog") != null
          && fragments.findFragmentByTag("AgeGateDialog").getView() != null);
      fragments.findFragmentByTag("AgeGateDialog").requireView().findViewById(R.id.back_btn).performClick();
      TestApp.await(200, () -> fragments.findFragmentByTag("AgeGateDialog") == null);
      // Exactly one cancel is recorded, so the first gate's accepted birthday did not also cancel.
      assertEquals(Collections.singletonList("cancel"), cancelled);
    } finally {
      host.destroy();
    }
  }

  /** Taps the gate's birthday field and waits for the picker it opens. */
  private static BirthdayPickerDialog openPicker(BirthdayGateDialog gate, FragmentManager fragments)
      throws InterruptedException {
    // Tapping the birthday field opens the picker; its view is awaited so the set button can be
    // found.
    gate.requireView().findViewById(R.id.et_enter_birthday).performClick();
    TestApp.await(200, () -> fragments.findFragmentByTag("birthday pick dialog") != null
        && fragments.findFragmentByTag("birthday pick dialog").getView() != null);
    return (BirthdayPickerDialog) fragments.findFragmentByTag("birthday pick dialog");
  }
}
