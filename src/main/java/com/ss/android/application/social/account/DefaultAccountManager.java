package com.ss.android.application.social.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.sdk.account.task.BindParams;
import com.bytedance.sdk.account.task.DetailParams;
import com.bytedance.sdk.account.task.ProfileParams;
import com.bytedance.sdk.account.task.PasswordParams;
import com.bytedance.sdk.account.task.UnbindParams;
import com.bytedance.sdk.account.task.VerifyParams;
import com.ss.android.application.social.account.adapter.AccountModelFactory$1;
import com.ss.android.application.social.account.adapter.provider.DefaultAccountProvider;
import com.ss.android.application.social.account.business.model.AccountActionListener;
import com.ss.android.application.social.account.business.model.AccountCallback;
import com.ss.android.application.social.account.business.model.LoginCallback;
import com.ss.android.application.social.account.business.model.UserInfoCallback;
import com.ss.android.application.social.account.business.router.AccountRouter;
import com.ss.android.application.social.account.business.router.AccountRouterApi;
import com.ss.android.utils.context.ContextProvider;

/**
 * Forwards model work to getModel() and navigation or login UI to getHandler(). Both are created
 * on first use.
 */
public final class DefaultAccountManager extends AccountBase {
    /**
     * Read once at construction. If no ContextProvider is registered and null comes back,
     * construction throws NullPointerException.
     */
    public Context context = ServiceRegistry.getFirstOrNull(ContextProvider.class).getContext();

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final boolean isLoginAvailable(Context context) {
        return getHandler().isLoginAvailable(context);
    }

    @Override
    public final void performAction(Context context, String str, AccountActionListener accountActionListener) {
        getModel().performAction(context, str, accountActionListener);
    }

    /**
     * This and the other overrides forward their arguments unchanged, with no checks or defaults
     * added here.
     */
    @Override
    public final void verify(Context context, String str, String str2, VerifyParams verifyParams) {
        getModel().verify(context, str, str2, verifyParams);
    }

    @Override
    public final void unbind(Context context, String str, String str2, String str3, UnbindParams unbindParams) {
        getModel().unbind(context, str, str2, str3, unbindParams);
    }

    @Override
    public final void fetchDetail(Context context, String str, String str2, int i, int i2, DetailParams detailParams) {
        getModel().fetchDetail(context, str, str2, i, i2, detailParams);
    }

    @Override
    public final void updatePassword(Context context, String str, String str2, String str3, PasswordParams passwordParams) {
        getModel().updatePassword(context, str, str2, str3, passwordParams);
    }

    @Override
    public final void bind(Context context, String str, String str2, BindParams bindParams) {
        getModel().bind(context, str, str2, bindParams);
    }

    /**
     * A null namespace throws NullPointerException from the string switch.
     */
    @Override
    public final void dispatch(String str) {
        Object provider;

        // only the "phone" namespace has a dedicated provider
        switch (str) {
            // Only the exact, case-sensitive "phone" key maps to a provider. Every other value
            // takes the fallback branch.
            case "phone":
                provider = DefaultAccountProvider.getInstance();
                break;
            default:
                provider = null;
        }
        // The fallback runs only when no provider was found.
        if (provider == null) {
            new AccountModelFactory$1();
        }
    }

    /**
     * Binds the router to the context field directly. This matches the base version as long as
     * getContext() returns that field.
     */
    @Override
    public final AccountRouterApi getHandler() {
        if (handler == null) {
            handler = new AccountRouter(this.context);
        }
        return handler;
    }

    @Override
    public final int getStatus(Context context) {
        return getModel().getStatus(context);
    }

    /**
     * Intent creation is routing work, so it goes to the handler rather than the model.
     */
    @Override
    public final Intent createLoginIntent(Context context, String str) {
        return getHandler().createLoginIntent(context, str);
    }

    @Override
    public final void performDefaultAction(Context context, AccountActionListener accountActionListener) {
        getModel().performDefaultAction(context, accountActionListener);
    }

    @Override
    public final void requestLogin(Context context, long j, LoginCallback loginCallback) {
        getModel().requestLogin(context, j, loginCallback);
    }

    @Override
    public final void doLogin(Context context, String str, Bundle bundle) {
        getHandler().doLogin(context, str, bundle);
    }

    @Override
    public final void fetchProfile(Context context, String str, ProfileParams profileParams) {
        getModel().fetchProfile(context, str, profileParams);
    }

    /**
     * Like doLogin, this goes through the handler, but it also reports the result to
     * accountActionListener's sibling, the given AccountCallback.
     */
    @Override
    public final void loginWithCallback(Context context, String str, Bundle bundle, AccountCallback accountCallback) {
        getHandler().loginWithCallback(context, str, bundle, accountCallback);
    }

    @Override
    public final void fetchProfileById(Context context, String str, long j, boolean z, ProfileParams profileParams) {
        getModel().fetchProfileById(context, str, j, z, profileParams);
    }

    /**
     * The Boolean is forwarded as is, so null reaches the model unchanged.
     */
    @Override
    public final void fetchUserInfo(Context context, String str, int i, int i2, Boolean bool, UserInfoCallback userInfoCallback) {
        getModel().fetchUserInfo(context, str, i, i2, bool, userInfoCallback);
    }
}
