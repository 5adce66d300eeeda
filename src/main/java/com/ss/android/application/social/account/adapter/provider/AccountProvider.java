package com.ss.android.application.social.account.adapter.provider;

import com.account.sdk.login.phone.PhoneLoginSettingsListener;
import com.ss.android.application.social.account.core.AccountComponent;

/**
 * Account component that exposes the phone-login settings listener from the account SDK.
 */
public interface AccountProvider extends AccountComponent {
    PhoneLoginSettingsListener getAccountSdk();
}
