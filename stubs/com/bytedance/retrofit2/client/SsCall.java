// Stand-in for the TTNet retrofit fork's call: one request, run at most once, cancellable.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface SsCall {
    Response execute() throws IOException;

    void cancel();
}
