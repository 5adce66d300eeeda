// Stand-in for the APM SDK's activity-lifecycle service interface.
package com.bytedance.services.apm.api;

public interface IActivityLifeManager {
    /** True while an activity of the app is started. */
    boolean isForeground();
}
