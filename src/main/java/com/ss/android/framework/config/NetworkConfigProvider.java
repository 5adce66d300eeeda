package com.ss.android.framework.config;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.ss.android.utils.ConfigHolder;
import com.ss.android.utils.RequestContext;

public final class NetworkConfigProvider implements ConfigHolder {

    public RequestContext networkConfig;

    public NetworkConfigProvider() {
    }

    @Override
    public final RequestContext getConfig() {
        // Built on the first call and then reused, so later changes to the constants are not
        // picked up. The host is the API base url of this build.
        if (networkConfig == null) {
            networkConfig = new RequestContext(AppConfig.platformId, AppConfig.APP_NAME, AppConfig.regionCode,
                    BaseUrls.API_BASE_URL, AppConfig.versionName, AppConfig.versionCode, AppConfig.regionCode);
        }
        return networkConfig;
    }
}
