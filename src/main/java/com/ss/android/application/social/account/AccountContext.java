/*
 * Combines the router API and web-auth callback contracts with access to an Android Context, which
 * AccountBase uses to build its router.
 */
package com.ss.android.application.social.account;

import android.content.Context;

import com.ss.android.application.social.account.business.router.AccountRouterApi;
import com.ss.android.application.social.account.business.view.WebAuthCallback;

public interface AccountContext extends AccountRouterApi, WebAuthCallback {
    Context getContext();
}
