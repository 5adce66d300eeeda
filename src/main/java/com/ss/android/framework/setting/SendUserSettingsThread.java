/*
 * Posts the user's settings JSON to the settings endpoint and reports the outcome to an optional
 * Handler. run checks the input and connectivity first, then wraps the settings as {"user": ...}
 * and posts it once, or twice when retry is on. On success it also marks the settings as sent in
 * AppSettings.
 */
package com.ss.android.framework.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.i18n.business.framework.legacy.service.url.SettingsEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONObject;

public final class SendUserSettingsThread extends AbsApiThread {

  /**
   * The endpoint URL, used as the post target.
   */
  public static final String TAG = SettingsEndpoints.settingsUrl;
  public final Context context;
  public final Handler handler;
  public final String userSettings;
  /**
   * Allows a second attempt only after an exception, because a reply that is not a success ends
   * the loop at once with status 17.
   */
  public final boolean retryEnabled;

  public SendUserSettingsThread(Context context, Handler handler, String userSettings,
      boolean retry) {
    this.context = context;
    this.handler = handler;
    this.userSettings = userSettings;
    retryEnabled = retry;
  }

  // Reports 10005 with the settings on success, 10006 with an error status in arg1 otherwise.
  @Override
  public void run() {
    if (StringUtils.isEmpty(userSettings)) {
      if (handler != null) {
        Message msg = handler.obtainMessage(10006, 18, 0);
        handler.sendMessage(msg);
      }
      return;
    }
    //如果当前无网络，返回
    if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
      if (handler != null) {
        Message msg = handler.obtainMessage(10006, 12, 0);
        handler.sendMessage(msg);
      }
      return;
    }
    // With retry on, a first attempt that throws is classified and retried. A successful second
    // attempt sends 10005, and a second throw reports the status from that second classification.
    int tryNum = retryEnabled ? 2 : 1;
    int errorStatus = 18;
    for (int i = 0; i < tryNum; i++) {
      try {
        JSONObject requestJson = new JSONObject();
        // Settings that are not valid JSON throw here and are treated like a network error,
        // including the retry.
        requestJson.put("user", new JSONObject(userSettings));
        String response = ServiceRegistry
            .getFirstOrNull(HttpClientApi.class).postBody(TAG, requestJson.toString());
        if (!StringUtils.isEmpty(response) && isApiSuccess(new JSONObject(response))) {
          AppSettings.getInstance().setUserSettingsSent(context, true);
          if (handler != null) {
            Message msg = handler.obtainMessage(10005, userSettings);
            handler.sendMessage(msg);
          }
          return;
        }
        errorStatus = 17;
        break;
      } catch (Throwable e) {
        errorStatus = NetworkUtils2.classifyError(context, e);
      }
    }
    if (handler != null) {
      Message msg = handler.obtainMessage(10006, errorStatus, 0);
      handler.sendMessage(msg);
    }
  }
}
