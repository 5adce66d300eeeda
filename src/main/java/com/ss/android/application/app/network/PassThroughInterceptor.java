/*
 * OkHttp interceptor that forwards each request unchanged and returns the response as is. It holds
 * no state, so one shared instance serves every caller.
 */
package com.ss.android.application.app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {
  public static final PassThroughInterceptor INSTANCE = new PassThroughInterceptor();

  @Override
  public final Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    return chain.proceed(request);
  }
}
