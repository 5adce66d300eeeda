/*
 * Looks up the first registered AccountService once, when the class is initialized, and exposes it
 * as a static field.
 */
package com.ss.android.buzz.account;

import com.bytedance.i18n.cache.ServiceRegistry;

public final class AccountServiceHolder {
    public static final AccountService accountService;
    public static final AccountServiceHolder INSTANCE;

    static {
        INSTANCE = new AccountServiceHolder();
        accountService = ServiceRegistry.getFirst(AccountService.class);
    }
}
