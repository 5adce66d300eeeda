/*
 * Ties the phone-registration view to its presenter. RegisterBaseView is the passive side the
 * presenter drives: loading, errors, countdown, captcha, verifying state and keyboard.
 * RegisterFullView is the presenter side. The view is attached to it through bindRegisterView. It
 * sends codes, verifies numbers, signs in with a code or a password through the account SDK
 * callbacks, binds social accounts and reports tracking events.
 */
package com.ss.android.buzz.login.register;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.account.result.LoginResult;
import com.bytedance.sdk.account.task.login.callback.CodeLoginCallback;
import com.bytedance.sdk.account.task.login.callback.PasswordLoginCallback;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.login.common.GsmaResponse;
import com.ss.android.buzz.login.common.PhoneNum;
import com.ss.android.buzz.login.sendcode.SendCodeCountdownListener;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface RegisterContract {

  /**
   * The type parameter limits the view's presenter to a RegisterFullView, so the view can call any
   * presenter method without a cast.
   */
  interface RegisterBaseView<T extends RegisterFullView> extends PresenterView<T> {

    Companion COMPANION = Companion.INSTANCE;

    void dismiss();

    void setShowLoading(boolean showLoading);

    void setErrorMsg(String msg);

    /**
     * An int overload of the String setErrorMsg above, for callers that hold an int rather than
     * text.
     */
    void setErrorMsg(int msg);

    /**
     * Takes a numeric code, separate from the message set by setErrorMsg.
     */
    void setErrorCode(int code);

    /**
     * Takes time and event as given; the DefaultImpls helper below always calls it with an event
     * of 0.
     */
    void updateCountdown(
        int time,
        int event
    );

    void setCaptcha(String captcha);

    void setVerifying(boolean verifying);

    void hideKeyboard();

    final class DefaultImpls {
      // Default-argument bridge: the event argument always falls back to 0.
      public static void updateCountdown(RegisterBaseView view, int time, int event, int mask,
          Object marker) {
        view.updateCountdown(time, 0);
      }
    }

    final class Companion {
      public static final Companion INSTANCE = new Companion();
    }
  }

  /**
   * As a LifecycleOwner the presenter can have lifecycle-aware observers tied to it, and it also
   * inherits RegisterPresenterApi and BuzzActionListener.
   */
  interface RegisterFullView extends
      LifecycleOwner, BuzzActionListener, RegisterPresenterApi {

    /**
     * The listener gets each countdown tick and the finish through SendCodeCountdownListener; mode
     * is passed through as given.
     */
    void sendVerificationCode(PhoneNum phoneNum, int mode,
        SendCodeCountdownListener listener);

    /**
     * onResult takes no arguments and returns Unit, so it signals completion without carrying a
     * value.
     */
    void verifyPhoneNumber(PhoneNum phoneNum, String countryCode,
        boolean is24hSend, Function0<Unit> onResult);

    /**
     * Takes countryCode and mobile as separate strings, unlike sendVerificationCode, which takes a
     * PhoneNum.
     */
    void signInWithCode(Context context, String countryCode, String
        mobile, String code, CodeLoginCallback listener);

    /**
     * Password sign-in takes the mobile number with no separate country code.
     */
    void signInWithPassword(Context context, String mobile, String password,
        PasswordLoginCallback listener);

    void handleLoginResult(LoginResult success, boolean
        enterFeed);

    /**
     * The wildcard lets any view typed with a RegisterFullView subtype be bound.
     */
    void bindRegisterView(RegisterBaseView<?
        extends RegisterFullView> registerView);

    void onSocialPlatformSelected(SharePlatform platform);

    void bindSocialAccount(SharePlatform platform,
        AccountActionListener listener);

    void trackEvent(EventParams params);

    void showToast(String msg);

    /**
     * Values are typed as a wildcard, so a map with any value type can be passed, keyed by String.
     */
    void sendEventParams(Map<String, ?> params);

    void setLayoutStyle(String layoutStyle);

    void setLoginFrom(String loginFrom);

    /**
     * The page that opened the sign-in sheet, reported with the login events.
     */
    void setPageSource(String pageSource);

    PhoneNum getPhoneNum();

    void loginWithPlatform(String platformKey);

    /**
     * The birthday picked at the age gate, sent with the sign-up (checkCode).
     */
    void setBirthday(String birthday);

    String getLoginFrom();

    void resetState();

    /**
     * Pairs with hideRegisterLoading below.
     */
    void showRegisterLoading();

    void hideRegisterLoading();

    /**
     * Outcome hooks, one for success and one for failure.
     */
    void onRegisterSuccess();

    void onRegisterFailed();
  }
}
