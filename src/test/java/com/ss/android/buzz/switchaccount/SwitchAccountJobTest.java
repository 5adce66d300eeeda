package com.ss.android.buzz.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import com.ss.android.buzz.switchaccount.db.AccountInfoStore;
import com.ss.android.buzz.switchaccount.ui.AccountErrorDialog;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job 2, account: switching accounts runs to the account SDK stand-in's answer, with the app's codes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SwitchAccountJobTest {
  @After
  public void signOut() {
    UserSessionManager.getInstance().userId = 0;
  }

  private static View rowNamed(RecyclerView list, String name) {
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.account_name);
      if (text != null && text.getVisibility() == View.VISIBLE && name.contentEquals(text.getText())) {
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

  @Test
  public void anAccountPickedInTheSheetEndsInTheSdksRefusal() throws Exception {
    TestApp.start();
    UserSessionManager session = UserSessionManager.getInstance();
    // asha, then ravi signed in on this device (the store is a Room database: off the main thread)
    Executors.newSingleThreadExecutor().submit(() -> {
      session.userId = 42;
      session.userName = "asha";
      AccountInfoStore.INSTANCE.insertAccount(42L);
      session.userId = 43;
      session.userName = "ravi";
      AccountInfoStore.INSTANCE.insertAccount(43L);
    }).get();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    FragmentManager fragments = activity.getSupportFragmentManager();
    ServiceRegistry.getFirst(SwitchAccountDialogHost.class).showDialog(fragments, "switch", "settings");
    TestApp.await(2000, () -> fragments.findFragmentByTag("switch") != null
        && fragments.findFragmentByTag("switch").getView() != null);
    RecyclerView list = fragments.findFragmentByTag("switch").getView().findViewById(R.id.switch_account_recycler_view);
    AtomicReference<View> asha = new AtomicReference<>();
    TestApp.await(2000, () -> {
      TestApp.layOut(list);
      asha.set(rowNamed(list, "asha"));
      return asha.get() != null;
    });
    asha.get().performClick();
    // the stand-in signs nobody in: the app's "switch failed" dialog names the account
    TestApp.await(2000, () -> errorDialog(fragments) != null);
    TextView message = errorDialog(fragments).getView().findViewById(R.id.tv_sure_account_error);
    assertEquals("th asha", message.getText().toString());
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
