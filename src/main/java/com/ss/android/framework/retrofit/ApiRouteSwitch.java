package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.TtNetSettings;
import com.bytedance.i18n.cache.ServiceRegistry;

public abstract class ApiRouteSwitch {
    public final boolean isTtNetEnabled() {
        return isTtNetEnabledFor(-1);
    }

    /**
     * Looked up from the first registered TtNetSettings on every call, never cached here.
     */
    public final boolean isTtNetEnabledFor(int apiId) {
        return ServiceRegistry.getFirst(TtNetSettings.class).isTtNetEnabled();
    }
}
