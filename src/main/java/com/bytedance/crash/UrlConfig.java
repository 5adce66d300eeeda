package com.bytedance.crash;

/** Upload endpoints of the crash reporter. */
public class UrlConfig {
    public String javaCrashUrl;
    public String exceptionUrl;
    public String nativeCrashUrl;
    public String alogUrl;
}
