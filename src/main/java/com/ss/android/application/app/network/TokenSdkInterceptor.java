package com.ss.android.application.app.network;

import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.c.a_2;
import com.bytedance.retrofit2.w;
import com.ss.android.account.token.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TokenSdkInterceptor implements a_2 {

  @Override
  public w a(a_2.a_3 chain) throws Exception {
    final c request = chain.a();
    List<b> reqExtraHeaders = new ArrayList<>();
    // add original extra headers
    if (request.c != null) {
      reqExtraHeaders.addAll(request.c);
    }

    Map<String, String> tokenHeaders = TokenManager.getRequestHeaders(request.b);
    if ((tokenHeaders != null) && (tokenHeaders.isEmpty() == false)) {
      for (Map.Entry<String, String> entry : tokenHeaders.entrySet()) {
        reqExtraHeaders.add(new b(entry.getKey(), entry.getValue()));
      }
    }

    c.a_2 builder = request.a();
    builder.c = reqExtraHeaders;

    w<Object> result = chain.a(builder.a());
    List<b> respExtraHeaders = result.a.d;
    Map<String, String> headers = new HashMap<String, String>();
    if (respExtraHeaders != null && !respExtraHeaders.isEmpty()) {
      for (b header : respExtraHeaders) {
        headers.put(header.a, header.b);
      }
    }
      TokenManager.handleResponseHeaders(request.b, headers, result.a.b, "TokenSdkInterceptorTTNet");

    return result;
  }
}
