/*
 * Declares an account component whose single operation hands back the account SDK as a
 * PhoneLoginSettingsListener.
 */
package com.ss.android.application.social.account.adapter.provider;

import com.account.sdk.phone.settings.PhoneLoginSettingsListener;
import com.ss.android.application.social.account.component.AccountComponent;

public interface AccountProvider extends AccountComponent {
    PhoneLoginSettingsListener getAccountSdk();
}
