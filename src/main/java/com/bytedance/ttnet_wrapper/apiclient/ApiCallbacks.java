/*
 * Groups three callback interfaces that only narrow TTNet's generic network callback types; two of
 * them narrow to the same config type.
 */
package com.bytedance.ttnet_wrapper.apiclient;

public final class ApiCallbacks {
    public interface ConfigCallback extends com.bytedance.frameworks.baselib.network.http.e.k<com.bytedance.ttnet.b.b> {
    }

    public interface ConfigListener extends com.bytedance.frameworks.baselib.network.http.e.b<com.bytedance.ttnet.b.b> {
    }

    public interface ResponseCallback extends com.bytedance.frameworks.baselib.network.http.e.f {
    }
}
