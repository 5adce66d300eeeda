package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQualityInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point of the network stack's initialisation and host lookups.
 */
public final class TTNetInit {
    private static volatile TTNetAppInfo depend;
    private static volatile boolean initialized;

    private TTNetInit() {
    }

    /** Registers the app facts the network stack reads (ids, versions, channel). */
    public static void setTTNetDepend(TTNetAppInfo appInfo) {
        depend = appInfo;
    }

    public static TTNetAppInfo getTTNetDepend() {
        return depend;
    }

    /**
     * Starts the network stack once per process. This build sends its requests with OkHttp, so
     * there is no native stack to load: the call only records that the stack is ready. The
     * configs are those of the app's TTNet depend provider.
     */
    public static synchronized void tryInitTTNet(Context context, Application application, Object initConfig,
                                                 Object eventListener, Object deviceListener, Object extraConfig) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The stack's current network quality estimate. Requests go through OkHttp here, which keeps
     * no RTT or throughput estimate, so every field is null ("no estimate").
     */
    public static NetworkQualityInfo getNetworkQuality() {
        return new NetworkQualityInfo();
    }

    /**
     * Addresses of host as the network stack resolves it.
     */
    public static List<InetAddress> dnsLookup(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
