/*
 * Does the same no-op forwarding for the imported retrofit2 Interceptor chain, passing the chain's
 * own request along. It is stateless and exposed as one shared instance.
 */
package com.ss.android.application.app.network;

import com.bytedance.retrofit2.HttpResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

public final class PassThroughRetrofitInterceptor implements Interceptor {
  public static final PassThroughRetrofitInterceptor INSTANCE = new PassThroughRetrofitInterceptor();

  @Override
  public final HttpResponse<?> intercept(Interceptor.Chain chain) throws Exception {
    return chain.proceed(chain.request());
  }
}
