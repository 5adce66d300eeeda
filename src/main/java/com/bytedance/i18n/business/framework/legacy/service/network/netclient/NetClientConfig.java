package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import com.bytedance.i18n.cache.ServiceRegistry;

/** Which network SDK the app is set to use; reported with the launch and active events. */
public interface NetClientConfig {
    int getNetSdkType();

    boolean isCronetAvailable();

    boolean isSettingEnableTTNet();

    /** Reads the stored net settings (net_sdk_type, ttnet_enable_cronet) of {@link NetworkConfig}. */
    class Default implements NetClientConfig {
        private NetworkConfig config() {
            return ServiceRegistry.getFirst(NetworkConfig.class);
        }

        @Override
        public int getNetSdkType() {
            Integer type = config().getNetSdkType().getTypedValue();
            return type == null ? 0 : type;
        }

        @Override
        public boolean isCronetAvailable() {
            Boolean enabled = config().getTtnetEnableCronet().getTypedValue();
            return enabled != null && enabled;
        }

        @Override
        public boolean isSettingEnableTTNet() {
            return getNetSdkType() == 1;
        }
    }
}
