/*
 * On each run it fetches the settings endpoint through the first registered HTTP client. If the
 * JSON reply counts as a success and has a data object, it passes the consumer a RequestOptions
 * built from that object. Any exception along the way, including a missing client or a reply that
 * is not JSON, is printed, and the consumer is not called.
 */
package com.ss.android.framework.setting;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.ConfigConsumer;
import com.bytedance.i18n.business.framework.legacy.service.applog.RequestOptions;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.url.SettingsEndpoints;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Reads the user's settings from the server and hands the server time and server-side user id
 * they carry to the consumer. A failed or unsuccessful request hands on nothing.
 */
public final class SettingApiThread extends AbsApiThread {
  public final Context context;
  public final ConfigConsumer consumer;

  public SettingApiThread(Context context, ConfigConsumer consumer, boolean lightThread) {
    super(lightThread);
    this.context = context;
    this.consumer = consumer;
  }

  @Override
  public void run() {
    // A null context skips the network check instead of stopping the run.
    if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
      return;
    }
    try {
      JSONObject response = new JSONObject(ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch(SettingsEndpoints.settingsUrl));
      JSONObject data = response.optJSONObject("data");
      if (!isApiSuccess(response) || data == null) {
        return;
      }
      RequestOptions options = new RequestOptions();
      // Missing fields give 0 for the time and a null token, and the consumer is still called.
      options.timestamp = data.optLong("server_time");
      options.token = data.optString("server_user_id", null);
      consumer.onResult(options);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
