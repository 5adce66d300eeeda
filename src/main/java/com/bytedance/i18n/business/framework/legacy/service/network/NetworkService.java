package com.bytedance.i18n.business.framework.legacy.service.network;

import android.app.Activity;

import java.net.InetAddress;
import java.util.List;

/** Network environment of the app: app id, host rewriting and backup DNS. */
public interface NetworkService {
    /** App id used in the "snssdk" scheme. */
    int getAppId();

    /** Rewrites a url to its resolved host, or null to keep it. */
    String resolveHosts(String url);

    /** DNS servers handed to the device-id listeners. */
    List<String> getDnsServers();

    /** Backup addresses for a host whose system lookup failed, or null. */
    List<InetAddress> lookupAddresses(String hostname);

    void init(Activity activity);

    boolean isEnabled();

    void setDebug(boolean debug);
}
