/*
 * Creates a fresh TokenSdkInterceptor for both the plain and the Retrofit slot, so each call
 * returns a new instance.
 */
package com.ss.android.application.app.network;

import okhttp3.Interceptor;

public final class DefaultInterceptorProvider implements NetworkInterceptorProvider {

  @Override
  public final Interceptor getInterceptor() {
    return new TokenSdkInterceptor();
  }

  @Override
  public final Interceptor getRetrofitInterceptor() {
    return new TokenSdkInterceptor();
  }
}
