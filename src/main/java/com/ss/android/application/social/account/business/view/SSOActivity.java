/*
 * Runs a third-party login for the platform passed in the intent. initViews reads the options,
 * finishes when AccountManager2 does not support the platform, registers this activity for login
 * results and builds the waiting dialog. The first onResume opens WebOAuthActivity for a result,
 * or finishes for "phone". onActivityResult and onResume cooperate through launchPending and
 * resultReceived, so the screen closes when it is resumed without a result. AccountManager2 then
 * reports through onLoginResult, which sets the activity result and closes the screen, and
 * onDestroy unregisters the callback and clears the shared listener registry.
 */
package com.ss.android.application.social.account.business.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import app.buzz.share.lite.R;

import com.ss.android.application.social.account.api.ApiUrls;
import com.ss.android.application.social.account.business.model.AccountModel;
import com.ss.android.application.social.account.business.model.AccountParams;
import com.ss.android.application.social.account.business.model.ListenerRegistry;
import com.ss.android.application.social.account.manager.AccountManager2;
import com.ss.android.framework.handler.WeakMessageHandler.MessageListener;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.ExceptionReporter;

public class SSOActivity extends BaseAccountActivity
        implements LoginResultCallback, MessageListener {
  /**
   * Intent extra keys read in initViews; WebOAuthActivity also reads the platform key as a URL
   * query parameter and writes it back into its result.
   */
  public static final String BUNDLE_PLATFORM = "platform";
  public static final String BUNDLE_WITH_PUBLISH_ACTIONS = "login_with_publish_actions";
  public static final String BUNDLE_EXT_JSON = "ext_json";
  public static final String BUNDLE_LOGIN_STYLE = "login_style";
  public static final String BUNDLE_LOGIN_TYPE = "login_type";
  /**
   * Returned with REPEAT_BIND_KEY when AccountManager2 reports a repeat-bind error; 0 has the same
   * value as RESULT_CANCELED, so callers tell the two apart by the extra.
   */
  public static final int REPEAT_BIND_CALLBACK_CODE = 0;
  public static final String REPEAT_BIND_KEY = "repeat_bind_error";

  /**
   * Request code for WebOAuthActivity, handled in onActivityResult.
   */
  private static final int REQUEST_OAUTH = 32972;
  /**
   * A result under this request code only closes the screen.
   */
  private static final int REQUEST_SDK_LOGIN = 64208;

  /**
   * Set by onActivityResult and consumed by the next onResume, which otherwise finishes the
   * screen.
   */
  public boolean resultReceived;
  public ProgressDialog progressDialog;
  public String extJson;
  public String platform;
  public String loginType;
  public String loginStyle;
  public boolean withPublishActions;

  public int allowSubscription;
  /**
   * True until the first onResume starts the flow; after that, every resume counts as a return
   * from the launched screen.
   */
  public boolean launchPending = true;
  public boolean firstStart = true;

  @Override
  public void onBackPressed() {
    // Several paths can call this in a row; once the activity is finishing, later calls do
    // nothing.
    if (isFinishing()) {
      return;
    }
    finish();
  }

  @Override
  public void onStop() {
    super.onStop();
    // The waiting dialog is dismissed whenever the screen stops, for example when WebOAuthActivity
    // covers it.
    progressDialog.dismiss();
  }

  /**
   * The result comes back to onActivityResult under REQUEST_OAUTH; WebOAuthActivity finishes at
   * once unless the URL starts with "http".
   */
  public final void startOAuth() {
    String url =
            ApiUrls.getInstance().buildLoginUrl(platform);
    Intent intent = new Intent(this, WebOAuthActivity.class);
    intent.setData(Uri.parse(url));
    startActivityForResult(intent, REQUEST_OAUTH);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AccountManager2.getInstance().removeLoginResultCallback(this);
    // Clears every listener in the registry, not only the ones this activity added.
    ListenerRegistry.Companion.getInstance().getListeners().clear();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The dialog is shown only on the very first start and never for "facebook"; firstStart is
    // cleared on every start.
    if (!platform.equals("facebook")) {
      if (firstStart) progressDialog.show();
    }
    firstStart = false;
  }

  @Override
  public void onResume() {
    super.onResume();

    // onActivityResult runs before this resume and sets resultReceived. When a result came back,
    // the flag is reset and the screen keeps waiting for onLoginResult; when the screen is resumed
    // with no result, it finishes.
    if (!launchPending) {
      if (!resultReceived) {
        finish();
      } else {
        resultReceived = false;
      }
      return;
    }

    launchPending = false;
    // The "phone" platform finishes right away instead of opening the web flow.
    if ("phone".equals(platform)) {
      com.account.sdk.phone.PhoneLoginHandler handler = phoneLoginHandler;
      finish();
    } else {
      startOAuth();
    }
  }

  public com.account.sdk.phone.PhoneLoginHandler phoneLoginHandler =
          new com.account.sdk.phone.PhoneLoginHandler() {};

  @Override
  public final void initViews() {
    super.initViews();

    Intent intent = getIntent();
    platform = intent.getStringExtra(BUNDLE_PLATFORM);
    // The login start time defaults to 0 when the caller did not pass one.
    statisticLogger.putString("login_platform", platform, false);
    statisticLogger.putLong("login_start_time",
            intent.getLongExtra("login_start_time", 0));
    withPublishActions = intent.getBooleanExtra(BUNDLE_WITH_PUBLISH_ACTIONS, false);
    extJson = intent.getStringExtra(BUNDLE_EXT_JSON);
    loginStyle = intent.getStringExtra(BUNDLE_LOGIN_STYLE);
    if (loginStyle == null) {
      loginStyle = "default";
    }
    loginType = intent.getStringExtra(BUNDLE_LOGIN_TYPE);

    allowSubscription = intent.getIntExtra("allow_subscription", 0);

    // An unsupported platform returns before the callback is registered and before the dialog is
    // built.
    if (!AccountManager2.getInstance().isPlatformSupported(platform)) {
      finish();
      return;
    }
    AccountManager2.getInstance().addLoginResultCallback(this);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.av8));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    // Makes sure the first onResume starts the login flow.
    launchPending = true;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.sw;
  }

  @Override
  public final void onMessage(Message msg) {
    if (destroyed) {
      return;
    }
    // Message 13 restarts the web authorization
    if (msg.what == 13) {
      startOAuth();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Initialization runs only when passport params are present; any exception is reported and
    // swallowed, so the screen still opens.
    if (AccountManager2.getInstance().getPassportParams() != null) {
      try {
        // 尝试初始化Account
        AccountModel.ensureAccountInitialized(this);
      } catch (Exception e) {
        ExceptionReporter.report(e);
      }
    }
  }

  @Override
  public final void onLoginResult(boolean success, int errorMsgResId, AccountParams params) {
    // Success is judged by AccountManager2's session state and block flag, not by the success
    // argument. For example, success=true with an invalid session falls into the error branch, and
    // with errorMsgResId 0 it closes without a toast.
    boolean isSessionValid =
            AccountManager2.getInstance().isSessionValid(platform);
    if (isSessionValid && !AccountManager2.getInstance().isLoginBlocked()) {
      setResult(RESULT_OK, new Intent());
    } else {
      // The repeat-bind error returns its own result and skips the toast.
      if (errorMsgResId == R.string.aw9) {
        Intent result = new Intent();
        result.putExtra(REPEAT_BIND_KEY, true);
        setResult(REPEAT_BIND_CALLBACK_CODE, result);
        onBackPressed();
        return;
      }
      String message = null;
      // A toast appears only for a failure with a positive resource id. The awc message is swapped
      // for awd when the network type is neither NONE nor WIFI.
      if (!success && errorMsgResId > 0) {
        if (errorMsgResId == R.string.awc) {
          NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(this);
          if (type != NetworkUtils.NetworkType.NONE && type != NetworkUtils.NetworkType.WIFI) {
            errorMsgResId = R.string.awd;
          }
        }
        message = getString(errorMsgResId);
        ToastUtils.showText(message, Toast.LENGTH_SHORT);
      }
    }

    // On the error branch no result was set, so the caller receives the default canceled result.
    onBackPressed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Set before branching, so the resume that follows sees a delivered result and does not
    // finish.
    launchPending = false;
    resultReceived = true;

    if (requestCode == REQUEST_OAUTH) {
      // The repeat-bind check comes first. When handleOAuthResult returns false the screen closes
      // at once; when it returns true the screen stays open and closing is left to onLoginResult.
      if (AccountManager2.getInstance().isRepeatBindError(resultCode, data)) {
        Intent result = new Intent();
        result.putExtra(REPEAT_BIND_KEY, true);
        setResult(REPEAT_BIND_CALLBACK_CODE, result);
        onBackPressed();
        return;
      } else if (!AccountManager2.getInstance().handleOAuthResult(this, resultCode, data)) {
        onBackPressed();
        return;
      }
    } else if (requestCode == REQUEST_SDK_LOGIN) {
      onBackPressed();
      return;
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
