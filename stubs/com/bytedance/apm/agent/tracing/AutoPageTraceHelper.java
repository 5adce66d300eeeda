// Stand-in for the APM SDK's page-trace switches.
package com.bytedance.apm.agent.tracing;

public final class AutoPageTraceHelper {
    /** Traces each page's load automatically when set. */
    public static boolean autoTraceEnabled;
    /** Records method traces when set. */
    public static boolean traceEnabled;

    private AutoPageTraceHelper() {
    }
}
