// Stand-in for the AppLog SDK's log-store config: the name the SDK gives its local event store.
package com.ss.android.common.applog;

public final class LogDbConfig {
    /** File name of the local event store; the stand-in AppLog keeps its events under this name. */
    public static volatile String dbName = "ss_app_log.db";

    private LogDbConfig() {
    }
}
