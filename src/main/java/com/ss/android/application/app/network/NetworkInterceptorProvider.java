/*
 * Hands out two OkHttp interceptors, one for general use and one for the Retrofit path.
 */
package com.ss.android.application.app.network;

import okhttp3.Interceptor;

public interface NetworkInterceptorProvider {

  Interceptor getInterceptor();

  Interceptor getRetrofitInterceptor();
}
