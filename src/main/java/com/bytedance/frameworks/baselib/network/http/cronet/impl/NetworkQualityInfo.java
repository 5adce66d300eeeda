package com.bytedance.frameworks.baselib.network.http.cronet.impl;

/**
 * The network stack's current quality estimate. A field is null while the stack has no estimate
 * for it.
 */
public final class NetworkQualityInfo {
    /** Estimated download throughput, in Kbps. */
    public Integer downstreamThroughputKbps;
    /** Estimated application-level round trip time, in ms. */
    public Integer httpRttMs;
    /** Estimated transport-level round trip time, in ms. */
    public Integer transportRttMs;
}
