/*
 * Pairs a social-login presenter with its view: the presenter sets loading, starts a login and
 * cancels it, and the view shows an error or success.
 */
package com.ss.android.buzz.social;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.login.LoginService;

import kotlinx.coroutines.Deferred;

public interface SocialLoginContract {

    interface SocialLoginPresenter extends BuzzActionListener {

        void setLoading(boolean isLoading);

        /**
         * Returns a Deferred, so the caller awaits the LoginResult rather than getting it at once.
         */
        Deferred<LoginService.LoginResult> login(String platform, String code,
                int loginType);

        void cancel();
    }

    interface SocialLoginView extends PresenterView<SocialLoginPresenter> {

        void showError(String error);

        void showSuccess(String userName);

        boolean isPending();
    }
}
