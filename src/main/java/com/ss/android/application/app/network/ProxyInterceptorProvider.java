package com.ss.android.application.app.network;

import com.bytedance.retrofit2.c.a_2;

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
  public final a_2 getRetrofitInterceptor() {
    return PassThroughRetrofitInterceptor.INSTANCE;
  }
}
