package com.ss.android.application.app.core.dispatch;

public interface RefreshCallback {
    /**
     * Single no-argument hook with no threading or timing contract declared here.
     */
    void onRefresh();
}
