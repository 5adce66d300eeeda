package com.ralvotix.proxyserver;

import com.ralvotix.proxyserver.db.VideoHeaderStore;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the local video proxy server: it holds the caches the proxy would serve
 * from and tracks the keys of open proxy sessions, but opens no socket.
 */
public final class ProxyRegistry {
    private static volatile ProxyRegistry instance;

    public volatile DiskCache diskCache;
    public volatile DiskLruCache diskLruCache;
    public volatile VideoHeaderStore headerStore;
    public volatile boolean started;
    public final Set<String> activeKeys = ConcurrentHashMap.newKeySet();

    public static ProxyRegistry getInstance() {
        if (instance == null) {
            synchronized (ProxyRegistry.class) {
                if (instance == null) {
                    instance = new ProxyRegistry();
                }
            }
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    /**
     * Drops every open session.
     */
    public void cancelAll() {
        activeKeys.clear();
    }
}
