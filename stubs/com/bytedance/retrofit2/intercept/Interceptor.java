// Stand-in for the TTNet retrofit fork's interceptor: sees a call's request and hands it on
// down the chain, which answers with the response.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.HttpResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    HttpResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        HttpResponse<?> proceed(Request request) throws Exception;
    }
}
