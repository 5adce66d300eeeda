package com.ss.android.application.app.network;

import com.bytedance.retrofit2.c.a_2;

import okhttp3.Interceptor;

public final class DefaultInterceptorProvider implements NetworkInterceptorProvider {

  @Override
  public final Interceptor getInterceptor() {
    return new TokenSdkOkHttpInterceptor();
  }

  @Override
  public final a_2 getRetrofitInterceptor() {
    return new TokenSdkInterceptor();
  }
}
