package com.ss.android.application.app.core.dispatch;

public interface RefreshCallback {
    /**
     * The app asks for a reload (AppController.loadBuzzFeed); nothing by default.
     */
    default void onRefresh() {
    }

    /** The app's refresh is done (AppController.onRefreshDone); nothing by default. */
    default void onFinished() {
    }
}
