// Stand-in for the APM SDK's plug-in widget interface (a monitor added at start).
package com.bytedance.services.apm.api;

import android.content.Context;

public interface IWidget {
    /** True when the widget runs only in the main process. */
    boolean isOnlyMainProcess();

    void start(Context context);
}
