package com.bytedance.ies.geckoclient.client;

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

}
