package com.ss.android.application.app.network;

import com.bytedance.retrofit2.c.a_2;

import okhttp3.Interceptor;

public interface NetworkInterceptorProvider {

  Interceptor getInterceptor();

  a_2 getRetrofitInterceptor();
}
