/*
 * Boot task that copies the network client of the first registered ClientProvider into
 * NetworkClient.instance.
 */
package com.ss.android.article.pagenewark.boot.tasks;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.ClientProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.NetworkClient;

/**
 * Sets the app's network client before any request is made, in every process.
 */
public final class NetworkClientInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    // getFirstOrNull yields null when no ClientProvider is registered, and then
    // NetworkClient.instance keeps its earlier value.
    ClientProvider provider = ServiceRegistry.getFirstOrNull(ClientProvider.class);
    if (provider != null) NetworkClient.instance = provider.getNetworkClient();
  }

  /**
   * Signals are ignored.
   */
  @Override
  public final void onSignal(String signal) {}
}
