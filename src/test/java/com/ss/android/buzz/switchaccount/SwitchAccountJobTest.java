package com.ss.android.buzz.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.buzz.switchaccount.ui.AccountErrorDialog;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Account: a second account is added from the switch sheet's add row and signs in; with two
 * accounts on the device, both listed by name, a tap on the other account signs it in again through
 * the account SDK stand-in; a refused switch shows the app's "switch failed" dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SwitchAccountJobTest {
  private static final String DATA = "{\"users\": [{\"id\": 42, \"name\": \"asha\"}, {\"id\": 43, \"name\": \"ravi\"}],"
      + " \"accounts\": [{\"mobile\": \"+91-9000000042\", \"code\": \"4242\", \"user_id\": 42},"
      + " {\"mobile\": \"+91-9000000043\", \"code\": \"4343\", \"user_id\": 43}]";

  /** The sheet's row of an account not signed in (its name shown in the row), else null. */
  private static View otherAccountRow(RecyclerView list) {
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.account_name);
      if (text != null && text.getVisibility() == View.VISIBLE) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  /** The sheet's add row (+). */
  private static View addRow(RecyclerView list) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (list.getChildAt(i) instanceof TextView && "+".contentEquals(((TextView) list.getChildAt(i)).getText())) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  private static AccountErrorDialog errorDialog(FragmentManager fragments) {
    for (Fragment fragment : fragments.getFragments()) {
      if (fragment instanceof AccountErrorDialog && fragment.getView() != null) {
        return (AccountErrorDialog) fragment;
      }
    }
    return null;
  }

  /** Opens the switch sheet (as the settings page does) and waits for the row found. */
  private static View sheetRow(FragmentManager fragments, Function<RecyclerView, View> find) throws Exception {
    ServiceRegistry.getFirst(SwitchAccountDialogHost.class).showDialog(fragments, "switch", "settings");
    TestApp.await(2000, () -> fragments.findFragmentByTag("switch") != null
        && fragments.findFragmentByTag("switch").getView() != null);
    RecyclerView list = fragments.findFragmentByTag("switch").getView().findViewById(R.id.switch_account_recycler_view);
    AtomicReference<View> row = new AtomicReference<>();
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      row.set(find.apply(list));
      return row.get() != null;
    });
    return row.get();
  }

  /**
   * asha signs in (the session gets her name from the server), then ravi through the sheet's add
   * row (+) and the sign-in sheet it opens: both are on the device.
   */
  private static FragmentManager twoAccounts(String data) throws Exception {
    TestApp.start(data);
    // the settings page asks the sheet's state whether switching is on
    assertTrue(ServiceRegistry.getFirst(SwitchAccountDialogHost.class).getDialogState().isSwitchEnabled());
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    TestApp.signIn(activity, "9000000042", "4242");
    TestApp.await(2000, () -> "asha".equals(UserSessionManager.getInstance().getUserName()));
    FragmentManager fragments = activity.getSupportFragmentManager();
    sheetRow(fragments, SwitchAccountJobTest::addRow).performClick();
    // past the row's double-tap lock: the sign-in sheet shows
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(TestApp.enterSignIn("9000000043", "4343"));
    assertEquals(43L, UserSessionManager.getInstance().getUserId());
    TestApp.await(2000, () -> "ravi".equals(UserSessionManager.getInstance().getUserName()));
    return fragments;
  }

  @Test
  public void aSecondAccountAddedInTheSheetIsListedByNameAndTheFirstIsSwitchedBackTo() throws Exception {
    FragmentManager fragments = twoAccounts(DATA + "}");
    View asha = sheetRow(fragments, list -> {
      View row = otherAccountRow(list);
      return row != null && "asha".contentEquals(((TextView) row.findViewById(R.id.account_name)).getText()) ? row : null;
    });
    RecyclerView list = (RecyclerView) asha.getParent();
    View ravi = list.getChildAt(list.indexOfChild(asha) == 0 ? 1 : 0);
    assertEquals("ravi", ((TextView) ravi.findViewById(R.id.current_account_name)).getText().toString());
    long asked = TestApp.userInfoRequests();
    asha.performClick();
    TestApp.await(2000, () -> UserSessionManager.getInstance().getUserId() == 42L);
    assertEquals(42L, ApiServer.get().store().map("account").get("user_id").getAsLong());
    TestApp.settleUserInfo(asked);
  }

  @Test
  public void aRefusedSwitchShowsTheAppsDialog() throws Exception {
    FragmentManager fragments = twoAccounts(DATA + ", \"failures\": [{\"path\": \"/passport/account/switch/\","
        + " \"query\": {\"switch_uid\": \"42\"}}]}");
    sheetRow(fragments, SwitchAccountJobTest::otherAccountRow).performClick();
    // no answer: the app's "switch failed" dialog, and ravi stays signed in
    TestApp.await(2000, () -> errorDialog(fragments) != null);
    assertEquals(43L, UserSessionManager.getInstance().getUserId());
  }

  @Test
  public void noAccountToSwitchToIsRefusedBeforeAnyRequest() throws Exception {
    TestApp.start();
    AtomicReference<Object[]> heard = new AtomicReference<>();
    SwitchAccountListener listener = new SwitchAccountListener() {
      @Override
      public void onAccountSwitched(AccountInfo newAccount) {
        heard.set(new Object[] {0, newAccount.getUserName()});
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        heard.set(new Object[] {errorCode, errorMessage});
      }
    };
    SwitchAccountOperator.INSTANCE.switchAccount(null, listener);
    TestApp.await(2000, () -> heard.get() != null);
    assertEquals(1342002, heard.get()[0]);
    heard.set(null);
    // signed out: there is no account to log out of and none to switch to
    SwitchAccountOperator.INSTANCE.logoutAndSwitchToNext(listener);
    TestApp.await(2000, () -> heard.get() != null);
    assertEquals(1342002, heard.get()[0]);
    assertNull(heard.get()[1]);
  }
}
