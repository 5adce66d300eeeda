// Stand-in for the TTNet SDK's app-info depend: the app facts (ids, versions, channel, ab flags)
// and the monitor hook the network stack reads. The SDK itself is not available.
package com.bytedance.ttnet;

public abstract class TTNetAppInfo {
    public abstract void sendAppMonitorEvent(String eventName, String category);

    public abstract boolean loggerDebug();

    public abstract String getAbFlag();

    public abstract String getDeviceId();

    public abstract String getVersionCode();

    public abstract String getUpdateVersionCode();

    public abstract String getManifestVersionCode();

    public abstract String getAppId();

    public abstract String getVersionName();

    public abstract String getChannel();

    public abstract String getUserId();

    public abstract String getAbClient();

    public abstract String getAbVersion();

    public abstract String getAppName();

    public abstract String getAbFeature();

    public abstract String getIId();

    public abstract String getUUID();
}
