/*
 * Shows one row per linked social platform and lets the user bind an unbound platform, unbind a
 * bound one after a confirmation dialog, or log out. Each row's view tag is its index into
 * accounts and pendingUnbind, and every click and result handler bounds-checks that tag before
 * using it. Unbinding marks the row pending and unchecks its switch at once, then runs either
 * through AccountContext with a BindResultCallback or through an UnbindThread; both are given
 * messageHandler, and onMessage settles the row. Session changes arrive through onLoginResult,
 * which redraws every row and closes the host when the user is no longer logged in.
 */
package com.ss.android.application.social;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.buzz.share.lite.R;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.framework.legacy.service.common.LoginService;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.app.display.AccountSettings;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.application.social.account.AccountContext;
import com.ss.android.application.social.account.api.UnbindThread;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.page.BaseFragment;
import com.ss.android.framework.setting.AppSettings;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.uilib.base.page.AbsActivity;
import com.ss.android.uilib.blur.DialogHelper;
import com.ss.android.uilib.blur.FaqClickListener;
import com.ss.android.uilib.blur.NoOpClickListener;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account fragment.
 */
public class AccountFragment extends BaseFragment implements SocialView,
    WeakMessageHandler.MessageListener {

  public final String TAG = "AccountFragment";

  public View rootView;
  /**
   * Host callback, set by AccountActivity before the fragment is attached and cleared in
   * onDestroy.
   */
  public AccountFragmentListener listener;
  public ViewGroup accountsContainer;
  public TextView logoutButton;

  //fragment states
  public boolean viewCreated;
  /**
   * Read and then reset to false in every onResume, so each time it is set the error dialog
   * appears at most once.
   */
  public boolean showErrorDialog;

  //holds the state of every account
  public SharePlatform[] accounts;
  /**
   * Parallel to accounts and indexed by row tag; a slot is true from the moment an unbind is
   * confirmed until onMessage receives its result, and clicks on that row are ignored meanwhile.
   */
  public boolean[] pendingUnbind;
  /**
   * Shared by every account row; the row's Integer tag selects the platform, so a missing or
   * out-of-range tag makes the click a no-op.
   */
  public final View.OnClickListener accountClickListener = view -> {
    if (getActivity() == null) {
      return;
    }

    Object tag = view.getTag();
    if (tag == null || !(tag instanceof Integer)) {
      return;
    }

    int postion = (Integer) tag;
    if (postion < 0 || postion >= accounts.length) {
      return;
    }

    SharePlatform p = accounts[postion];
    //for bound account, click to unbind
    if (p.loggedIn) {
      //skip accounts whose unbind is still pending
      if (!pendingUnbind[postion]) {
        String platformName = getString(p.titleResId);
        FragmentActivity activity = getActivity();
        // The dialog is built only while the host exists and the fragment view is alive; otherwise
        // the click does nothing.
        if (activity != null && isPageViewCreated()) {
          String message =
              String.format(getString(R.string.ava), platformName);
          AlertDialog.Builder builder = DialogHelper.createDialogBuilder(activity);
          builder.a(R.string.avk);
          builder.b(message);
          builder.b(R.string.wf, null);
          // The confirm button receives the clicked row view, which UnbindClickListener uses to
          // find the platform again through its tag.
          builder.a(R.string.yx, new UnbindClickListener(view));
          builder.a(true);
          builder.b();
        }
      }
      //for UNBOUND account that can
      //be bound, click to bind
    } else {
      // Two separate login-click events are reported with the same platform key and source before
      // the bind request is sent.
      AppEvents.LoginClickEvent loginClickEvent =
          new AppEvents.LoginClickEvent();
      loginClickEvent.mLoginType = p.platformKey;
      loginClickEvent.mLoginFrom = "account_management";
      EventReporter.report(this.activity, loginClickEvent);

      StatisticEventUtils.LoginClick loginClick =
          new StatisticEventUtils.LoginClick(eventParams);
      loginClick.mLoginType = p.platformKey;
      loginClick.mLoginFrom = "account_management";
      EventReporter.report(this.activity, loginClick);

      Bundle bundle = new Bundle();
      bundle.putString("login_type", "bind");
      // The bind bundle carries login_type "bind" plus all current event parameters, so the bind
      // flow reports with this screen's context.
      bundle.putAll(eventParams.getParams((Bundle) null));
      //Bind account,the event type is bind and need to be reported
      ServiceRegistry.getFirstOrNull(AccountContext.class)
          .bindAccount(this.activity, p.platformKey, bundle);
    }
  };
  public AppSettings settings;
  public UserSessionManager accountManager;
  public Activity activity;
  /**
   * Created in the constructor so it exists before any unbind can start; unbind results come back
   * through it to onMessage.
   */
  public final WeakMessageHandler messageHandler;

  @Override
  public void onStop() {
    super.onStop();
  }

  public AccountFragment() {
    messageHandler = new WeakMessageHandler(this);
  }

  //region Fragment override
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Registration happens in onCreateView and either teardown path may unregister first; the
    // isRegistered check lets both run in any order.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // Pairs with addListener in onActivityCreated, so the session manager stops calling
    // onLoginResult on this fragment.
    accountManager.removeListener(this);
    listener = null;
  }

  @Override
  public void onDestroyView() {
    viewCreated = false;
    super.onDestroyView();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // A missing session closes the host unconditionally with result 111; the error-dialog check
    // below still runs in the same pass.
    if (!accountManager.isLoggedIn()) {
      closeActivity(true);
    }

    if (showErrorDialog && activity != null && !activity.isFinishing()) {
      AlertDialog.Builder builder = DialogHelper.createDialogBuilder(activity);
      builder.a(R.string.azd);
      builder.b(R.string.aw9);
      builder.a(activity.getString(R.string.af1),
          NoOpClickListener.INSTANCE);
      builder.b(activity.getString(R.string.af3),
          new FaqClickListener(activity));
      builder.b();
    }

    showErrorDialog = false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProfileChangeEvent(ProfileUpdatedEvent event) {
    // Forwards to the host; in AccountActivity this sets the result to 112.
    listener.onProfileChanged();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // accountManager is assigned in onCreateView, which the fragment lifecycle runs before
    // onActivityCreated, so it is non-null here.
    accountManager.addListener(this);
    activity = getActivity();
    settings = AppSettings.getInstance();
  }

  //region Callback interfaces

  public interface AccountFragmentListener {

    /**
     * Called when the user profile has changed.
     */
    void onProfileChanged();
  }
  //endregion

  //region helpers

  private void addAccountViews(LayoutInflater inflater) {
    // With no platforms, nothing is inflated and the container stays empty.
    if (accounts.length <= 0) {
      return;
    }

    int i = 0;
    for (SharePlatform p : accounts) {
      // The row is inflated without attaching and then added explicitly, so it takes the
      // container's layout params while still being added immediately.
      View view = inflater.inflate(R.layout.su, accountsContainer, false);
      accountsContainer.addView(view);

      view.setOnClickListener(accountClickListener);

      TextView tv = view.findViewById(R.id.ss_name);
      tv.setText(p.titleResId);

      // The tag is the row's position in accounts; for example, the third platform gets tag 2 and
      // uses pendingUnbind[2].
      view.setTag(i);
      updateAccountView(view, p);

      i++;
    }
  }

  /**
   * Finishes the host activity with result code 111. When not forced, the activity is only
   * finished while it is an active {@link AbsActivity}.
   *
   * @param mIsBackListenerForSuccess whether to finish the activity unconditionally
   */
  public final void closeActivity(boolean mIsBackListenerForSuccess) {
    Activity act = getActivity();
    if (act == null) {
      return;
    }

    // onResume uses the forced form when the session is gone; onLoginResult uses the unforced
    // form, so a background page is left open.
    if (mIsBackListenerForSuccess) {
      if (!act.isFinishing()) {
        act.setResult(111);
        act.finish();
      }
    } else {
      if (act instanceof AbsActivity) {
        AbsActivity absAct = (AbsActivity) act;
        if (absAct.isPageActive()) {
          if (!absAct.isFinishing()) {
            absAct.setResult(111);
            absAct.finish();
          }
        }
      }
    }
  }

  /**
   * Update account view (show account status, account type, states, etc.)
   *
   * @param view target account view
   * @param p    user account
   */
  public final void updateAccountView(View view, SharePlatform p) {
    //1. set nickname label visibility and text
    TextView nickNameView = view.findViewById(R.id.ss_nickname);
    //2. set switch status
    SwitchCompat switchView = view.findViewById(R.id.connect_switch);
    // The switch only displays state; taps reach the row's click listener, which decides whether
    // to bind or unbind.
    switchView.setClickable(false);

    if (p.loggedIn) {
      // A non-empty nickname is shown in parentheses, for example "abc" becomes "(abc)". For a row
      // that is not logged in, the nickname text is left unchanged.
      String nickName = p.nickname == null ? "" : p.nickname;
      if (!StringUtils.isEmpty(nickName)) {
        nickNameView.setText("(" + nickName + ")");
      } else {
        nickNameView.setText("");
      }
      switchView.setChecked(true);

    } else {
      switchView.setChecked(false);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 10 with RESULT_OK triggers a session refresh; every other result is left
    // to the superclass.
    if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
      UserSessionManager.getInstance().refreshSession(getActivity());
    }
  }
  //endregion

  //region fragment overrided methods

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.st, container, false);

    accountManager = UserSessionManager.getInstance();
    getContext();

    boolean inKakaoTalk = false;
    boolean inTwitter = false;

    // Scans the configured login order case-insensitively and stops early once both kakaotalk and
    // twitter have been seen.
    for (String account : ServiceRegistry.getFirstOrNull(AccountSettings.class)
        .getLoginPlatformOrder()) {
      String type = account.toLowerCase();
      if (!inKakaoTalk && type.equals("kakaotalk")) {
        inKakaoTalk = true;
      }
      if (!inTwitter && type.equals("twitter")) {
        inTwitter = true;
      }

      if (inKakaoTalk && inTwitter) {
        break;
      }
    }

    //no platforms are added, so the account list stays empty
    List<SharePlatform> sharePlatforms = new ArrayList<>();
    accounts = sharePlatforms.toArray(new SharePlatform[sharePlatforms.size()]);
    logoutButton = rootView.findViewById(R.id.logout);
    accountsContainer = rootView.findViewById(R.id.ss_accounts_container);

    // If registration throws, the exception is reported and the screen continues without bus
    // events, so onProfileChangeEvent is never delivered.
    try {
      EventBus.getDefault().register(AccountFragment.this);
    } catch (Exception e) {
      ExceptionReporter.report(e);
    }

    // Logout always asks for confirmation first; only the avs button runs LogoutConfirmListener,
    // and wf closes the dialog with no action.
    logoutButton.setOnClickListener(v -> {
      FragmentActivity activity = getActivity();
      if (activity == null || !isPageViewCreated()) {
        return;
      }

      AlertDialog.Builder builder = DialogHelper.createDialogBuilder(activity);
      builder.b(R.string.avt);
      builder.a(R.string.avr);
      builder.a(R.string.avs, new LogoutConfirmListener(AccountFragment.this));
      builder.b(R.string.wf, null);
      builder.a().show();

    });

    // Sized from accounts so every valid row tag is also a valid index here; it must exist before
    // any row is created.
    pendingUnbind = new boolean[accounts.length];
    for (int i = 0; i < pendingUnbind.length; i++) {
      pendingUnbind[i] = false;
    }

    addAccountViews(inflater);
    return rootView;
  }

  //endregion

  @Override
  public final void onLoginResult(boolean success, int tipResId, AccountParams params) {
    if (!isPageViewCreated()) {
      return;
    }
    // Redraws every row from its SharePlatform, because a login result may change the bound state
    // of any platform.
    int totalAuthViewCount = accountsContainer.getChildCount();
    if (totalAuthViewCount > 0) {
      View authView;
      Object obj;
      int pos;
      for (int i = 0; i < totalAuthViewCount; i++) {
        authView = accountsContainer.getChildAt(i);
        obj = authView.getTag();
        if (obj == null || !(obj instanceof Integer)) {
          continue;
        }
        pos = (Integer) obj;
        // A row with an out-of-range tag ends the scan, so rows after it are not redrawn in this
        // pass.
        if (pos < 0 || pos >= accounts.length) {
          //abnormal.
          break;
        }
        updateAccountView(authView, accounts[pos]);
      }
    }

    // After a logout the host is closed, but only while its page is active.
    if (!accountManager.isLoggedIn()) {
      closeActivity(false);
      return;
    }

    Activity act = getActivity();
    if (act == null) {
      return;
    }

    // The tip toast appears only for a failure that carries a positive resource id while the page
    // is active.
    if (isPageActive() && !success && tipResId > 0) {
      ToastUtils.showText(getString(tipResId), 0);
    }
  }

  /**
   * Confirm handler for the unbind dialog. It re-reads the platform from the stored row's tag,
   * because the row may have been redrawn while the dialog was open.
   */
  public final class UnbindClickListener implements DialogInterface.OnClickListener {

    public final View accountView;

    public UnbindClickListener(View v) {
      super();
      this.accountView = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      if (!isPageViewCreated()) {
        return;
      }
      // The dialog is dismissed only while the view still exists; the later early returns happen
      // after dismissal.
      dialog.dismiss();

      final AccountFragment fragment = AccountFragment.this;
      View view = accountView;
      if (view == null || fragment.getActivity() == null) {
        return;
      }

      Object tag = view.getTag();
      if (tag == null || !(tag instanceof Integer)) {
        return;
      }
      int postion = (Integer) tag;
      if (postion < 0 || postion >= accounts.length) {
        return;
      }

      SharePlatform p = accounts[postion];
      if (p.loggedIn) {
        //set the pending unbind flag to true
        pendingUnbind[postion] = true;

        //change account view to immediate data change
        TextView textView = view.findViewById(R.id.ss_name);
        textView.setText(p.titleResId);

        SwitchCompat switchCompat = view.findViewById(R.id.connect_switch);
        switchCompat.setChecked(false);

        //start unbind thread
        LoginService loginService = ServiceRegistry.getFirstOrNull(LoginService.class);
        // Both branches report through messageHandler: AccountContext through a BindResultCallback
        // for this platform key, and UnbindThread by being handed the handler directly.
        if (loginService.isLoginAvailable()) {
          AccountContext accountContext = ServiceRegistry.getFirstOrNull(AccountContext.class);
          Context context = fragment.getContext();
          String platformKey = p.platformKey;
          accountContext
              .unbindAccount(context, platformKey, new BindResultCallback(fragment, platformKey));
        } else {
          new UnbindThread(fragment.getContext(), fragment.messageHandler, p.platformKey)
              .start();
        }

      }
    }
  }

  /**
   * Handles unbind results: what 1019 or 1020, obj the platform key, and arg1 the error code on
   * failure.
   */
  @Override
  public final void onMessage(Message msg) {
    if (!isPageViewCreated()) {
      return;
    }

    String bindKey;
    int errCode;
    boolean success = false;
    // 1019: unbind succeeded, 1020: unbind failed
    switch (msg.what) {
      case 1019:
        success = true;
        // fall through
      case 1020:
        if (msg.obj instanceof String) {
          bindKey = (String) msg.obj;
        } else {
          bindKey = null;
        }
        errCode = msg.arg1;
        if (!isPageViewCreated()) {
          return;
        }

        Activity act = getActivity();
        // Results without a platform key cannot be matched to a row and are dropped, so that row
        // stays pending.
        if (act == null || StringUtils.isEmpty(bindKey)) {
          return;
        }

        int res = 0;
        if (!success) {
          // Maps the error code to a toast text. For example, code 22 gives av9, and any unlisted
          // code gives ave.
          switch (errCode) {
            case 12:
              res = R.string.avg;
              break;
            case 22:
              res = R.string.av9;
              break;
            case 105:
              // Code 105 also clears the stored session before showing the same ave text as the
              // default case.
              accountManager.clearSession(true);
              res = R.string.ave;
              break;
            case 14:
              res = R.string.avd;
              break;
            default:
              res = R.string.ave;
          }
        }

        View targetView;
        int len = accountsContainer.getChildCount();
        // Finds the row whose platform key equals the result key; the pending flag is cleared only
        // on that row.
        for (int i = 0; i < len; i++) {
          targetView = accountsContainer.getChildAt(i);
          Object holderObj = targetView.getTag();
          if (holderObj == null || !(holderObj instanceof Integer)) {
            continue;
          }

          int pos = (Integer) holderObj;
          if (pos < 0 || pos >= accounts.length) {
            continue;
          }

          SharePlatform sharePlatform = accounts[pos];
          if (sharePlatform.platformKey.equals(bindKey)) {
            pendingUnbind[pos] = false;

            SwitchCompat switchCompat =
                targetView.findViewById(R.id.connect_switch);
            TextView textView =
                targetView.findViewById(R.id.ss_nickname);
            // On success the platform itself is marked logged out, so later clicks on this row
            // start binding instead of unbinding.
            if (success) {
              textView.setText("");
              sharePlatform.loggedIn = false;
              switchCompat.setChecked(false);
            } else {
              // On failure the row returns to its bound look: the nickname in parentheses and a
              // checked switch.
              textView.setText(sharePlatform.nickname == null || sharePlatform.nickname.isEmpty()
                  ? "" : "(" + sharePlatform.nickname + ")");
              switchCompat.setChecked(true);
              String msgStr = getString(res);
              if (getActivity() != null) {
                ToastUtils.showText(msgStr, Toast.LENGTH_SHORT);
              }
            }
            // Only the first matching row is updated; if none matches, the loop ends and the
            // message is simply consumed.
            return;
          }
        }
        break;
      default:
        //ignored.
        return;
    }
  }
}
