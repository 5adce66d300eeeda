/*
 * Sets up the FollowManager singleton. It forces a refresh, injects the application, controller
 * and shared Gson, then installs a provider that fetches the subscribe list.
 */
package com.ss.android.application.article.startup;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.utils.GsonProvider;

public final class ArticleBootstrap {

  public static void initialize() {
    FollowManager manager = FollowManager.getInstance();
    manager.refresh(true);
    manager.init(
        BaseApplication.getInstance(), AppController.getInstance(), GsonProvider.getGson());
    manager.responseProvider = () -> fetchNetworkSession();
  }

  public static String fetchNetworkSession() {
    String session = null;
    try {
      // A missing client or any failure of the fetch is swallowed and yields null.
      session = ServiceRegistry.getFirstOrNull(NetClient.class).fetchSubscribeList();
    } catch (Exception ignored) {
    }

    return session;
  }
}
