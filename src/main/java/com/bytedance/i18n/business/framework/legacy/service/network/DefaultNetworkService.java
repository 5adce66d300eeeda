package com.bytedance.i18n.business.framework.legacy.service.network;

import android.app.Activity;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Network service of this build: the app id from AppConfig, no host rewriting, no backup DNS
 * addresses (the system lookup is used alone).
 */
public class DefaultNetworkService implements NetworkService {
    private volatile boolean debug;

    @Override
    public int getAppId() {
        return AppConfig.platformId;
    }

    @Override
    public String resolveHosts(String url) {
        return url;
    }

    @Override
    public List<String> getDnsServers() {
        return new ArrayList<>();
    }

    @Override
    public List<InetAddress> lookupAddresses(String hostname) {
        return null;
    }

    @Override
    public void init(Activity activity) {
        // nothing to set up per activity in this build
    }

    @Override
    public boolean isEnabled() {
        return !debug;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
