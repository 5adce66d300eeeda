package com.ss.android.buzz.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.buzz.share.lite.TestApp;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.buzz.switchaccount.db.AccountInfoStore;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Job 2, account: switching accounts runs to the account SDK stand-in's answer, with the app's codes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SwitchAccountJobTest {
  private final AtomicReference<Object[]> heard = new AtomicReference<>();

  private final SwitchAccountListener listener = new SwitchAccountListener() {
    @Override
    public void onAccountSwitched(AccountInfo newAccount) {
      heard.set(new Object[] {0, newAccount.getUserName()});
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
      heard.set(new Object[] {errorCode, errorMessage});
    }
  };

  @After
  public void signOut() {
    UserSessionManager.getInstance().userId = 0;
  }

  @Test
  public void switchingToAStoredAccountEndsInTheSdksRefusal() throws Exception {
    TestApp.start();
    UserSessionManager session = UserSessionManager.getInstance();
    session.userId = 42;
    session.userName = "asha";
    // the account store is a Room database: used off the main thread, as the operator's posts do
    Executors.newSingleThreadExecutor().submit(() -> {
      AccountInfoStore.INSTANCE.insertAccount(42L);
      SwitchAccountOperator.INSTANCE.switchAccount(42L, listener);
    }).get();
    TestApp.await(2000, () -> heard.get() != null);
    // the stand-in signs nobody in: the app's "switch failed" code, with the stored account's name
    assertEquals(1342012, heard.get()[0]);
    assertEquals("asha", heard.get()[1]);
  }

  @Test
  public void noAccountToSwitchToIsRefusedBeforeAnyRequest() throws Exception {
    TestApp.start();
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
