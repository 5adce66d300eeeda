/*
 * Adapter whose findExisting always returns null and whose create returns an empty anonymous
 * AccountComponent.
 */
package com.ss.android.application.social.account.adapter;

import com.ss.android.application.social.account.adapter.base.BaseAccountAdapter;
import com.ss.android.application.social.account.component.AccountComponent;

public final class AccountModelFactory$1 extends BaseAccountAdapter {

    @Override
    public final AccountComponent create() {
        return new AccountComponent() {
        };
    }

    @Override
    public final AccountComponent findExisting() {
        return null;
    }
}
