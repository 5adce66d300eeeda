// Stand-in for the APM SDK's trace switches that can be set before init.
package com.bytedance.apm.config;

public final class TraceSettings {
    public boolean pageTrackEnabled;
    public boolean autoPageTraceEnabled;
    public boolean fpsTrackEnabled;
    public boolean blockDetectEnabled;
}
