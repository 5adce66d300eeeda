/*
 * Supplies the settings and services a network client wrapper asks for through its callback
 * interface: domain lists, the TTNet switch, common request parameters, app context, location,
 * event logging, error codes, plain fetches and small key-value storage. Most methods forward to a
 * service found through ServiceRegistry or to an app-wide singleton, so the only state is the
 * three public fields. Values stored by saveParams are read back by getInt and getString from the
 * same multi-process store.
 */
package com.ss.android.framework.retrofit.config;

import android.content.Context;
import android.location.Address;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.url.ChannelMapper;
import com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.framework.config.AppConfig;
import com.ss.android.network.utils.NetworkErrorUtils;
import com.ss.android.utils.app.MultiProcessSharedProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ApiClientConfig implements com.bytedance.ttnet_wrapper.apiclient.callback.ApiClientCallbacks {
  /**
   * getDomains hands out this same array, so writing into it changes what later calls return.
   */
  public static final String[] domains = new String[]{
      "dm16.api.example",
      "dm.api.example",
      "dm-backup16.api.example"
  };
  public String domain = BaseUrls.DOMAIN;
  public String[] hosts = AppConfig.hosts;

  @Override
  public final String[] getDomains() {
    return domains;
  }

  @Override
  public final String getDomain() {
    return domain;
  }

  @Override
  public final boolean isTtnetEnabled() {
    return ServiceRegistry.getFirstOrNull(NetClientSettings.class).isTtnetEnabled();
  }

  @Override
  public final Map<String, String> getCommonParams() {
    // A new LinkedHashMap on each call keeps the channel entries in the order buildChannelMap
    // gives them. The caller can change the result without altering that source map.
    Map<String, String> params = new LinkedHashMap<>();
    params.putAll(ChannelMapper.buildChannelMap());
    return params;
  }

  @Override
  public final Context getContext() {
    return BaseApplication.getAppContext();
  }

  @Override
  public final Address getLocation(Context context) {
    return ServiceRegistry.getFirstOrNull(LocationInfo.class).getAddress();
  }

  @Override
  public final void sendEvent(String name, JSONObject params) {
    // A failure in the monitoring call is swallowed so that it does not reach the caller.
    try {
      com.bytedance.apm.ApmMonitor.logEvent(name, params);
    } catch (Throwable unused) {
    }
  }

  @Override
  public final int extractErrorCode(Throwable e, String[] message) {
    // Only the throwable is passed on; the message array is left untouched and null goes in its
    // place.
    return NetworkErrorUtils.extractErrorCode(e, null);
  }

  @Override
  public final String fetch(int type, String url) throws Exception {
    // The type argument plays no part, so every fetch goes through the registered HttpClientApi.
    return ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch(url);
  }

  @Override
  public final void saveParams(Context context, Map<String, ?> params) {
    try {
      // Integer, Long, Float and Boolean values go into the editor's values map, String values go
      // through putString, and other types are skipped. apply runs after each entry, a null map
      // writes nothing, and exceptions are dropped.
      MultiProcessSharedProvider.Editor edit = new MultiProcessSharedProvider.Editor(context, null);
      if (params != null) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
          Object value = entry.getValue();
          if (value instanceof Integer) {
            edit.values.put(entry.getKey(), ((Integer) value).intValue());
          } else if (value instanceof Long) {
            edit.values.put(entry.getKey(), ((Long) value).longValue());
          } else if (value instanceof Float) {
            edit.values.put(entry.getKey(), ((Float) value).floatValue());
          } else if (value instanceof Boolean) {
            edit.values.put(entry.getKey(), ((Boolean) value).booleanValue());
          } else if (value instanceof String) {
            edit.putString(entry.getKey(), (String) value);
          }
          edit.apply();
        }
      }
    } catch (Throwable unused) {
    }
  }

  @Override
  public final int getInt(Context context, String shareKey, int dft) {
    return MultiProcessSharedProvider.get(context).getInt(shareKey, dft);
  }

  @Override
  public final String getString(Context context, String shareKey, String dft) {
    return MultiProcessSharedProvider.get(context).getString(shareKey, dft);
  }

  @Override
  public final String getAppKey() {
    return "i";
  }

  @Override
  public final String getExtra() {
    return null;
  }
}
