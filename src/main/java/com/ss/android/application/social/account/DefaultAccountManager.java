/*
 * Account facade that forwards each call to one of two collaborators from AccountBase. Navigation
 * and login calls go to the router from getHandler. Request, status, listener, timestamp and
 * user-info calls go to the model from getModel. Both collaborators are created lazily on first
 * use and then reused. The context is fetched from the service registry when the manager is
 * constructed, and the router is built from it.
 */
package com.ss.android.application.social.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.sdk.account.phone.task.callback.BindMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.ChangeMobileCallback;
import com.bytedance.sdk.account.phone.task.callback.GsmaLoginListener;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginContinueCallback;
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback;
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback;
import com.ss.android.application.social.account.adapter.AccountModelFactory$1;
import com.ss.android.application.social.account.adapter.provider.DefaultAccountProvider;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;
import com.ss.android.application.social.account.business.model.callback.AccountCallback;
import com.ss.android.application.social.account.business.model.callback.LoginCallback;
import com.ss.android.application.social.account.business.model.callback.UserInfoCallback;
import com.ss.android.application.social.account.business.router.AccountRouter;
import com.ss.android.application.social.account.business.router.AccountRouterApi;
import com.ss.android.utils.context.ContextProvider;

public final class DefaultAccountManager extends AccountBase {
    /**
     * Taken from the first ContextProvider registered in ServiceRegistry at construction. A null
     * result from getFirstOrNull would throw here, so a provider must be registered before this
     * manager is created.
     */
    public Context context = ServiceRegistry.getFirstOrNull(ContextProvider.class).getContext();

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final boolean isLoginActivity(Context context) {
        // The check is made by the router, not by this class.
        return getHandler().isLoginActivity(context);
    }

    @Override
    public final void requestWithListener(Context context, String str, AccountActionListener accountActionListener) {
        // Like the other request methods, this passes every argument unchanged to the model, whose
        // callback carries the result.
        getModel().requestWithListener(context, str, accountActionListener);
    }

    @Override
    public final void requestWithAuth(Context context, String str, String str2, BindMobileCallback callback) {
        getModel().requestWithAuth(context, str, str2, callback);
    }

    @Override
    public final void requestWithBody(Context context, String str, String str2, String str3, ChangeMobileCallback callback) {
        getModel().requestWithBody(context, str, str2, str3, callback);
    }

    @Override
    public final void requestPaged(Context context, String str, String str2, int i, int i2, SendCodeCallback callback) {
        // Both int arguments are forwarded as is; any range rules belong to the model.
        getModel().requestPaged(context, str, str2, i, i2, callback);
    }

    @Override
    public final void requestWithOptions(Context context, String str, String str2, String str3, SmsLoginCallback callback) {
        getModel().requestWithOptions(context, str, str2, str3, callback);
    }

    @Override
    public final void requestWithCode(Context context, String str, String str2, SmsLoginContinueCallback callback) {
        getModel().requestWithCode(context, str, str2, callback);
    }

    @Override
    public final void clearAuthorization(String str) {
        Object provider;

        // only the "phone" namespace has a dedicated provider
        switch (str) {
            case "phone":
                provider = DefaultAccountProvider.getInstance();
                break;
            default:
                provider = null;
        }
        if (provider == null) {
            new AccountModelFactory$1();
        }
    }

    @Override
    public final AccountRouterApi getHandler() {
        // This follows the same lazy pattern as AccountBase.getHandler, but reads the context
        // field directly; here getContext() returns that same field.
        if (handler == null) {
            handler = new AccountRouter(this.context);
        }
        return handler;
    }

    @Override
    public final int getStatus(Context context) {
        // Status comes from the model; this class keeps no login state apart from the lazily
        // created collaborators.
        return getModel().getStatus(context);
    }

    @Override
    public final Intent createLoginIntent(Context context, String str) {
        // The router's intent is returned without being started.
        return getHandler().createLoginIntent(context, str);
    }

    @Override
    public final void submitListener(Context context, AccountActionListener accountActionListener) {
        getModel().submitListener(context, accountActionListener);
    }

    @Override
    public final void updateTimestamp(Context context, long j, LoginCallback loginCallback) {
        // The long value and the LoginCallback are handed to the model unchanged.
        getModel().updateTimestamp(context, j, loginCallback);
    }

    @Override
    public final void doLogin(Context context, String str, Bundle bundle) {
        // This starts login through the router without a result callback; loginWithCallback is the
        // variant that reports back through an AccountCallback.
        getHandler().doLogin(context, str, bundle);
    }

    @Override
    public final void requestByName(Context context, String str, GsmaLoginListener callback) {
        getModel().requestByName(context, str, callback);
    }

    @Override
    public final void loginWithCallback(Context context, String str, Bundle bundle, AccountCallback accountCallback) {
        getHandler().loginWithCallback(context, str, bundle, accountCallback);
    }

    @Override
    public final void requestWithTimestamp(Context context, String str, long j, boolean z, GsmaLoginListener callback) {
        // The boolean flag and the long value reach the model untouched, together with the GSMA
        // listener.
        getModel().requestWithTimestamp(context, str, j, z, callback);
    }

    @Override
    public final void refreshUserInfo(Context context, String str, int i, int i2, Boolean bool, UserInfoCallback userInfoCallback) {
        // The Boolean argument is boxed and may be null; it is passed through unchanged for the
        // model to interpret.
        getModel().refreshUserInfo(context, str, i, i2, bool, userInfoCallback);
    }
}
