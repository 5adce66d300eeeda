/*
 * Provides the account SDK as the PhoneLoginSettingsListener registered in ServiceRegistry.
 */
package com.ss.android.application.social.impl;

import com.account.sdk.phone.settings.PhoneLoginSettingsListener;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.adapter.provider.AccountProvider;
import com.ss.android.application.social.account.adapter.provider.DefaultAccountProvider;

public final class SocialAccountProvider implements AccountProvider {
  @Override
  public PhoneLoginSettingsListener getAccountSdk() {
    // Looked up on every call; nothing is cached in this class.
    return ServiceRegistry.getFirstOrNull(PhoneLoginSettingsListener.class);
  }

  public SocialAccountProvider() {
    DefaultAccountProvider bap = DefaultAccountProvider.getInstance();
    if (bap.getAccountSdk() != null) {
      bap.getAccountSdk();
    }
  }
}
