// Stand-in for the APM SDK's launch-trace service interface.
package com.bytedance.services.apm.api;

public interface ILaunchTrace {
    void startTrace();

    /** Reports the time since startTrace under the given name. */
    void endTrace(String name);
}
