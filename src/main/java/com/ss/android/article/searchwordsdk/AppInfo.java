/*
 * Immutable-by-convention snapshot of the host app's identity (ids, name, channel and version
 * numbers), assembled through the nested builder. Each setter stores one value and returns the
 * builder so calls can be chained, and build() copies whatever the builder holds at that moment.
 * SearchWordManager reads these fields to fill the identity query parameters of every suggest-word
 * request.
 */
package com.ss.android.article.searchwordsdk;

public final class AppInfo {
    public String channel;
    public String iid;
    public int appId;
    public String deviceId;
    public String appName;
    public int versionCode;
    public int updateVersionCode;
    public String versionName;

    /**
     * Private, so instances come only from AppInfoBuilder.build(); a field never set on the
     * builder arrives here as null or 0.
     */
    private AppInfo(AppInfoBuilder builder) {
        appName = builder.appName;
        appId = builder.appId;
        channel = builder.channel;
        deviceId = builder.deviceId;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        updateVersionCode = builder.updateVersionCode;
        iid = builder.iid;
    }


    /**
     * Unset fields keep Java defaults, so a build with no setter calls yields null strings and
     * zero ints rather than an error.
     */
    public static final class AppInfoBuilder {
        public String channel;
        public String iid;
        public int appId;
        public String deviceId;
        public String appName;
        public int versionCode;
        public int updateVersionCode;
        public String versionName;

        /**
         * Each call makes a new AppInfo from the current builder values, so later setter calls do
         * not change instances already built.
         */
        public AppInfo build() {
            return new AppInfo(this);
        }

        public AppInfoBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public AppInfoBuilder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public AppInfoBuilder setUpdateVersionCode(int updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public AppInfoBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public AppInfoBuilder setIid(String iid) {
            this.iid = iid;
            return this;
        }

        public AppInfoBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AppInfoBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AppInfoBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

    }

}
