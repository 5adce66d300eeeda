/*
 * Base for account facades that create their request model and router lazily on first access and
 * reuse them afterward. Subclasses supply getContext through AccountContext.
 */
package com.ss.android.application.social.account;

import com.ss.android.application.social.account.business.model.AccountModel;
import com.ss.android.application.social.account.business.model.AccountRequests;
import com.ss.android.application.social.account.business.router.AccountRouter;
import com.ss.android.application.social.account.business.router.AccountRouterApi;

public abstract class AccountBase implements AccountContext {
    public AccountRequests model;
    public AccountRouterApi handler;

    public final AccountRequests getModel() {
        // The model is created on the first call and returned from the field after that.
        if (this.model == null) {
            this.model = new AccountModel();
        }
        return this.model;
    }

    public AccountRouterApi getHandler() {
        // The router is built from getContext(), so the subclass's context must be available by
        // the first call.
        if (this.handler == null) {
            this.handler = new AccountRouter(getContext());
        }
        return this.handler;
    }
}
