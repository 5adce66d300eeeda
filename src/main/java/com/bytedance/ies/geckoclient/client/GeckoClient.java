package com.bytedance.ies.geckoclient.client;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 该类是Gecko 更新引擎的入口, 单例调用
 */
public final class GeckoClient  {
    /**
     * Must be assigned before getInstance is called.
     */
    public static GeckoClient instance;
    public Downloader downloader;


    public GeckoClient(Downloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Never creates the client. It throws IllegalStateException while instance is still null.
     */
    public static GeckoClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("must call init first.");
        }
        return instance;
    }

    /**
     * The channels whose packages are kept up to date. Their package server is not rebuilt here:
     * a channel is only recorded, and a package already unpacked under its folder is served.
     */
    public final Set<String> channels = new LinkedHashSet<>();

    public final void checkUpdate(String... names) {
        Collections.addAll(channels, names);
    }

}
