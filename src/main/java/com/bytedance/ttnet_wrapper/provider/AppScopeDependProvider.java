package com.bytedance.ttnet_wrapper.provider;

import com.bytedance.ttnet.TTNetAppInfo;
import com.bytedance.ttnet_wrapper.appinfo.AppInfoCheck;
import com.ss.android.config.AppEnvironment;

/**
 * App-wide dependencies of the network layer (set once as ApiClientProvider.sAppScopeDependProvider).
 */
public interface AppScopeDependProvider {
    /** Interceptors of the retrofit clients. */
    ActionBarConfig getNetworkConfig();

    AppEnvironment getAppEnvironment();

    /** Decides whether TTNet may be used; null leaves it unavailable. */
    AppInfoCheck getAppInfoCheck();

    /** The app facts handed to TTNet. */
    TTNetAppInfo getTTNetDepend();

    /** Configs handed to TTNetInit.tryInitTTNet as they are. */
    Object getInitConfig();

    Object getEventListener();

    Object getDeviceListener();

    Object getExtraConfig();
}
