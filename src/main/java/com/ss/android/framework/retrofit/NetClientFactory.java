/*
 * Provides the legacy NetworkClient and returns a new LegacyNetClient on every call; that class
 * holds no fields, so instances share no state.
 */
package com.ss.android.framework.retrofit;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.ClientProvider;
import com.ss.android.network.NetworkClient;

public final class NetClientFactory implements ClientProvider {

    @Override
    public NetworkClient getNetworkClient() {
        return new LegacyNetClient();
    }
}
