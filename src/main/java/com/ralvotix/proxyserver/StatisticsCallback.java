package com.ralvotix.proxyserver;

import java.io.IOException;

/**
 * Receives the proxy's preload and request statistics. Every hook is optional, so a listener
 * overrides only the events it reports.
 */
public abstract class StatisticsCallback {

    public void onPreloadProgress(boolean finished, String url, int current, int total) {
    }

    public void onPreloadCompleted(boolean finished, String url, int current, int total) {
    }

    public void onVideoInfo(boolean success, String url, boolean flag, int first, int second, int third, int fourth, String info) {
    }

    public void onPreloadResult(Boolean success, String url, Throwable error) {
    }

    public void onPreloadRemoved(boolean cached, IOException exception, int code, long start, long end, String url, String host, String key, String extra) {
    }

    public void onRequestFinished(boolean isSuccess, IOException error, int statusCode, long start, long end, String localIp, String remoteIp, String originUrl, String finalUrl) {
    }
}
