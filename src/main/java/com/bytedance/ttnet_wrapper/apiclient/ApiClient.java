package com.bytedance.ttnet_wrapper.apiclient;

/** Network-stack state reported with request timings: bandwidth estimates and Cronet status. */
public interface ApiClient {
    int getNetBandwidth();

    int getCdnNetBandwidth();

    boolean getCronetOpen();

    boolean getCronetPluginInstall();

    boolean getCronetCrash();
}
