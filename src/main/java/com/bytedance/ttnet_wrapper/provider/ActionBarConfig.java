package com.bytedance.ttnet_wrapper.provider;

import java.util.List;

import okhttp3.Interceptor;

/** Interceptors of the network layer's retrofit clients: for api hosts and for third-party hosts. */
public interface ActionBarConfig {
    List<Interceptor> getApiInterceptors();

    List<Interceptor> getThirdPartyInterceptors();
}
