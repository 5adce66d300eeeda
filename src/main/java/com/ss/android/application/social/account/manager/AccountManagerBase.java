package com.ss.android.application.social.account.manager;

import com.ss.android.application.social.account.AccountManagerService;
import com.ss.android.application.social.account.component.LazyHolder;

/**
 * Holds the lazily resolved AccountManagerService instance.
 */
public abstract class AccountManagerBase extends LazyHolder<AccountManagerService> {

}
