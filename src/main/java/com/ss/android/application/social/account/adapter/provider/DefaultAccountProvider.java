/*
 * Provides one lazily created DefaultAccountProvider through INSTANCE_FACTORY, and has
 * getAccountSdk delegate to whatever AccountComponent the inherited get() yields. findExisting
 * looks up an AccountProvider in ServiceRegistry, and create builds a fallback provider with no
 * SDK.
 */
package com.ss.android.application.social.account.adapter.provider;

import com.account.sdk.phone.settings.PhoneLoginSettingsListener;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.adapter.base.BaseAccountAdapter;
import com.ss.android.application.social.account.component.AccountComponent;
import com.ss.android.application.social.account.manager.AccountManager2;
import com.ss.android.utils.app.LazySingleton;

/**
 * A singleton adapter for {@link AccountProvider}.
 */
public final class DefaultAccountProvider
        extends BaseAccountAdapter
        implements AccountProvider {

    /**
     * Public and non-final, so the factory reference itself can be replaced.
     */
    public static LazySingleton<DefaultAccountProvider> INSTANCE_FACTORY = new LazySingleton<DefaultAccountProvider>() {
        @Override
        public DefaultAccountProvider create() {
            return new DefaultAccountProvider();
        }
    };

    public static DefaultAccountProvider getInstance() {
        return INSTANCE_FACTORY.get();
    }

    @Override
    public PhoneLoginSettingsListener getAccountSdk() {
        // The component from get() must implement AccountProvider, or this cast throws
        // ClassCastException.
        return ((AccountProvider) get()).getAccountSdk();
    }

    @Override
    public AccountComponent create() {
        // Fallback provider: its getAccountSdk returns null, so callers of getAccountSdk must
        // accept null.
        return new AccountProvider() {
            @Override
            public PhoneLoginSettingsListener getAccountSdk() {
                return null;
            }
        };
    }

    private DefaultAccountProvider() {
    }


    @Override
    public AccountComponent findExisting() {
        // The result of AccountManager2.getInstance() is discarded; only the call itself runs
        // before the registry lookup.
        AccountManager2.getInstance();
        return (AccountProvider) ServiceRegistry.getFirstOrNull(AccountProvider.class);
    }
}
