package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientConfig;
import com.bytedance.i18n.cache.ServiceRegistry;

public abstract class ApiRouteSwitch {
    public final boolean isTtNetEnabled() {
        return isTtNetEnabledFor(-1);
    }

    /**
     * Looked up from the first registered NetClientConfig on every call, never cached here.
     */
    public final boolean isTtNetEnabledFor(int apiId) {
        return ServiceRegistry.getFirst(NetClientConfig.class).isSettingEnableTTNet();
    }
}
