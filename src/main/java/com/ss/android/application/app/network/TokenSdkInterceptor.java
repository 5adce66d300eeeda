/*
 * Adds the token headers that TokenManager supplies for the request URL and sends the request. It
 * then passes the response headers and status code back to TokenManager and returns the response
 * untouched.
 */
package com.ss.android.application.app.network;

import com.ss.android.account.token.TokenManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class TokenSdkInterceptor implements Interceptor {

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    final Request request = chain.request();
    // add original extra headers
    Request.Builder builder = request.newBuilder();

    Map<String, String> tokenHeaders = TokenManager.getRequestHeaders(request.url().toString());
    // A null or empty map adds nothing. addHeader keeps any existing header of the same name
    // instead of replacing it.
    if ((tokenHeaders != null) && (tokenHeaders.isEmpty() == false)) {
      for (Map.Entry<String, String> entry : tokenHeaders.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }

    Response result = chain.proceed(builder.build());
    Map<String, String> headers = new HashMap<String, String>();
    // Only one value per header name survives: the one header(name) returns, which is the last
    // value.
    for (String name : result.headers().names()) {
      headers.put(name, result.header(name));
    }
      TokenManager.handleResponseHeaders(request.url().toString(), headers, result.code(), "TokenSdkInterceptorTTNet");

    return result;
  }
}
