package com.ss.android.application.app.browser.gecko;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.geckoclient.client.GeckoClient;
import com.bytedance.ies.geckoclient.client.OkHttpDownloader;

/**
 * Starts the offline package client once the settings switch it on; {@link #client} stays null
 * until then.
 */
public final class GeckoUpdater {
    public static GeckoClient client;

    public static synchronized void start(Context context) {
        if (client != null || !GeckoSettings.instance.getEnable().getTypedValue()) {
            return;
        }
        client = new GeckoClient(new OkHttpDownloader());
        GeckoClient.instance = client;
        String channels = GeckoSettings.instance.getChannels().getTypedValue();
        if (!TextUtils.isEmpty(channels)) {
            client.checkUpdate(channels.split(","));
        }
    }
}
