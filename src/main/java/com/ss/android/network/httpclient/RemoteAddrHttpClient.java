/*
 * An Apache DefaultHttpClient whose request processor also runs an interceptor. The interceptor
 * records the connected server's IP address in the HttpContext under "x-snssdk.remoteaddr", so a
 * caller that passes its own context can read the address after executing a request.
 */
package com.ss.android.network.httpclient;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public final class RemoteAddrHttpClient extends DefaultHttpClient {

    /**
     * One shared instance serves every client. It keeps no state of its own and writes only into
     * each request's context.
     */
    public static final RemoteAddrInterceptor remoteAddrInterceptor = new RemoteAddrInterceptor();

    public RemoteAddrHttpClient(HttpParams params) {
        super(params);
    }

    @Override
    public final BasicHttpProcessor createHttpProcessor() {
        BasicHttpProcessor httpProcessor = super.createHttpProcessor();
        httpProcessor.addRequestInterceptor(remoteAddrInterceptor);
        return httpProcessor;
    }

    public static final class RemoteAddrInterceptor implements HttpRequestInterceptor {

        @Override
        public final void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
            // Null input is skipped, and any failure below is swallowed, so a missing address
            // never aborts the request.
            if (request == null || context == null) {
                return;
            }
            try {
                // get 'connection' from context rather that request
                Object conn = context.getAttribute(ExecutionContext.HTTP_CONNECTION);
                // Only socket-based connections expose a remote address, and other connection
                // types leave the attribute unset.
                if (conn instanceof HttpInetConnection) {
                    String remoteAddr = ((HttpInetConnection) conn).getRemoteAddress().getHostAddress();
                    if (remoteAddr != null && remoteAddr.length() > 0) {
                        // remember remote ip address in the context
                        context.setAttribute("x-snssdk.remoteaddr", remoteAddr);
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

    }

}
