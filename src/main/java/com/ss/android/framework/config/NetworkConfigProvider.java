package com.ss.android.framework.config;

import com.bytedance.i18n.business.framework.legacy.service.constants.AppConstants;
import com.bytedance.i18n.business.framework.legacy.service.constants.BuildConstants;
import com.bytedance.i18n.business.framework.legacy.service.network2.NetworkSettings;
import com.ss.android.utils.ConfigHolder;
import com.ss.android.utils.RequestContext;

public final class NetworkConfigProvider implements ConfigHolder {

    public RequestContext networkConfig;

    public NetworkConfigProvider() {
    }

    @Override
    public final RequestContext getConfig() {
        // Built on the first call and then reused, so later changes to the constants or settings
        // are not picked up.
        if (networkConfig == null) {
            // The custom value is used only when it is non-null and non-empty.
            networkConfig = new RequestContext(AppConstants.appId, AppConstants.appName, AppConstants.channel,
                    NetworkSettings.customValue != null && !NetworkSettings.customValue.isEmpty()
                            ? NetworkSettings.customValue
                            : NetworkSettings.defaultValue,
                    BuildConstants.versionName, BuildConstants.versionCode, AppConstants.region);
        }
        return networkConfig;
    }
}
