/*
 * Downloads a URL to a local path through the GeckoClient singleton's downloader, which throws
 * IllegalStateException while that instance is unset.
 */
package com.bytedance.ies.geckoclient.client;

public final class GeckoDownloadService {
    /**
     * 域名
     */
    public String host = "resource.example/";

    public final boolean download(String from, String to) throws Exception {
        return GeckoClient.getInstance().downloader.download(from, to);
    }
}
