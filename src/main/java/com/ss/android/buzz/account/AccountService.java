/*
 * Contract for the account service: reading the current user, checking sso validity, requiring
 * login before running a callback, building share dialogs, and logging in through Kotlin
 * coroutines.
 */
package com.ss.android.buzz.account;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.application.social.BaseShareDialog;
import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.am;

public interface AccountService {
    AccountServiceCompanion COMPANION = AccountServiceCompanion.INSTANCE;

    String getUserId();

    boolean isLoggedIn();

    String getUserName();

    String getAvatarUrl();

    long getLastSsoValidationTime();

    boolean isSsoValid(long time);

    void requireLogin(AppCompatActivity activity, String source, Function0<Unit> onLoggedIn);

    /**
     * Overload that adds an extra string to the login requirement.
     */
    void requireLogin(AppCompatActivity activity, String source, Function0<Unit> onLoggedIn, String extra);

    BaseShareDialog createDialog(Context context, String source, EventParams params, int type);

    /**
     * Takes a Continuation and returns Object, the shape a Kotlin suspend function has when called
     * from Java.
     */
    Object login(AppCompatActivity activity, String source, String extra, Continuation<? super am<Boolean>> continuation);

    Object login(AppCompatActivity activity, String source, Continuation<? super am<Boolean>> continuation);


    public interface LoginCallback {
        void onResult(boolean success);
    }

    /**
     * Companion holder with no members; COMPANION above points at its single INSTANCE.
     */
    public static final class AccountServiceCompanion {

        public static final AccountServiceCompanion INSTANCE;

        static {
           INSTANCE = new AccountServiceCompanion();
        }
    }
}
