/*
 * Builds the default ttnet RequestConfig from the registered NetworkConfig. The connect timeout
 * comes from getConnectTimeout, and the read and write timeouts both come from getIoTimeout. A
 * fixed total timeout and a fixed buffer size complete the config.
 */
package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.ttnet.config.RequestConfig;

public final class NetRequestConfig extends RequestConfig {
    
    public boolean enabled;

    public static NetRequestConfig createDefault() {
        NetRequestConfig config = new NetRequestConfig();
        config.connectTimeout = ServiceRegistry.getFirstOrNull(NetworkConfig.class).getConnectTimeout();
        config.readTimeout = ServiceRegistry.getFirstOrNull(NetworkConfig.class).getIoTimeout();
        config.writeTimeout = ServiceRegistry.getFirstOrNull(NetworkConfig.class).getIoTimeout();
        NetworkConfig networkConfig = ServiceRegistry.getFirstOrNull(NetworkConfig.class);
        // The total timeout is fixed at 60000 ms and the buffer at 200 * 1024 = 204800. With
        // NetConfig registered, each per-phase timeout above is at least 15000 ms.
        config.totalTimeout = 60000L;
        int bufferSize = 200 * 1024;
        config.bufferSize = bufferSize;
        return config;
    }
}
