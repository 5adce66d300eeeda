package com.bytedance.retrofit2.client;

/** The http client the network layer sends requests with (set on ImageLoaderOption for image fetchers). */
public interface Client {
    /** A call that sends the request when executed. */
    SsCall newSsCall(Request request) throws java.io.IOException;

    /** Supplies the client to use. */
    interface Provider {
        Client get();
    }
}
