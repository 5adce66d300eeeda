package com.ss.android.application.app.network;

import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.w;

public final class PassThroughRetrofitInterceptor implements a_2 {
  public static final PassThroughRetrofitInterceptor INSTANCE = new PassThroughRetrofitInterceptor();

  @Override
  public final w<Object> a(a_2.a_3 chain) throws Exception {
    return chain.a(chain.a());
  }
}
