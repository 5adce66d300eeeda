/*
 * Supplies the NetworkClient instance that callers use for requests.
 */
package com.bytedance.i18n.business.framework.legacy.service.network.netclient;

import com.ss.android.network.NetworkClient;

public interface ClientProvider {

  NetworkClient getNetworkClient();
}
