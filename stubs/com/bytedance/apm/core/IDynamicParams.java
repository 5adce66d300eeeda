// Stand-in for the APM SDK's supplier of values that change while the app runs.
package com.bytedance.apm.core;

import java.util.Map;

public interface IDynamicParams {
    /** Headers sent with the APM's requests. */
    Map<String, String> getCommonHeaders();

    long getHostId();
}
