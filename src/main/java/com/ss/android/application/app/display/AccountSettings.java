/*
 * Declares the contract for reading the ordered list of login platforms and saving login settings,
 * plus a shared holder constant reachable through the interface.
 */
package com.ss.android.application.app.display;

import java.util.List;

public interface AccountSettings {

    public static final AccountSettingsHolder instance = AccountSettingsHolder.INSTANCE;

    List<String> getLoginPlatformOrder();

    void saveLoginSettings(Boolean forceFetchUserInfo, List<String> loginOrderModel);

    final class AccountSettingsHolder {

        public static final AccountSettingsHolder INSTANCE = new AccountSettingsHolder();
    }

}
