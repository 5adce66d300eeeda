/*
 * Implements AccountApi by delegation. The URL helpers build addresses through BaseUrls. Each
 * request method fetches HttpClientApi or NetClientHelper from ServiceRegistry on every call and
 * holds no reference to it.
 */
package com.ss.android.application.social.impl;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper;
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.social.account.api.AccountApi;
import com.ss.android.buzz.BuzzModelConfig;

import java.io.File;
import java.util.Map;

public final class NetworkClientAdapter implements AccountApi {
  @Override
  public String toPassportUrl(String url) {
    return BaseUrls.appUrl(url);
  }

  @Override
  public String fetchResponse(String url) throws Exception {
    return ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch(url);
  }

  @Override
  public String toApiUrl(String url) {
    // The login config flag picks the host: tbUrl when enableI16Domain is true, subUrl otherwise.
    boolean enabled = BuzzModelConfig.appLoginConfig.getValue().enableI16Domain;
    if (enabled) {
      return BaseUrls.tbUrl(url);
    } else {
      return BaseUrls.subUrl(url);
    }
  }

  @Override
  public StringBuilder appendCommonParams(StringBuilder stringBuilder) {
    // The common parameters here come from NetClientHelper.appendCookies, and its result is
    // returned.
    return ServiceRegistry.getFirstOrNull(NetClientHelper.class)
        .appendCookies(stringBuilder);
  }

  @Override
  public String postRequest(String url, String body) throws Exception {
    return ServiceRegistry.getFirstOrNull(HttpClientApi.class).postBody(url, body);
  }

  @Override
  public String postRequestWithParams(String url, Map<String, String> params)
      throws Exception {
    // Parameter posts are sent through the client's put method.
    return ServiceRegistry.getFirstOrNull(HttpClientApi.class).put(url, params);
  }

  @Override
  public String uploadFile(String url, String fileFieldName, String fileName, File f) throws Exception {
    // Passes the form field name and the file name unchanged to the client's upload.
    return ServiceRegistry.getFirstOrNull(HttpClientApi.class)
        .uploadFileWithName(url, fileFieldName, fileName, f);
  }
}
