/*
 * Returns the shared OkHttp pass-through instance for both slots, so requests and responses go
 * through with no added headers or processing.
 */
package com.ss.android.application.app.network;

import okhttp3.Interceptor;

/**
 * Provides transparent ("do-nothing") interceptors - simply passed requests/response through
 */
public final class ProxyInterceptorProvider implements NetworkInterceptorProvider {

  @Override
  public final Interceptor getInterceptor() {
    return PassThroughInterceptor.INSTANCE;
  }

  @Override
  public final Interceptor getRetrofitInterceptor() {
    return PassThroughInterceptor.INSTANCE;
  }
}
