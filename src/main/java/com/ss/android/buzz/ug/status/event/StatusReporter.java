/*
 * Declares the tracking calls that status UI code makes for exposure, time shown, clicks,
 * dismissal, actions and refreshes, with optional string params on clicks and actions.
 */
package com.ss.android.buzz.ug.status.event;

/**
 * Reports status events.
 */
public interface StatusReporter {

    void trackExposure();

    void trackDuration(long duration);

    void trackClick(String actId);

    void trackClickWithExtra(String actId, String params);

    void trackDismiss();

    void trackAction(String type);

    void trackActionWithExtra(String type, String params);

    void trackRefresh();

    void trackRefreshFrom(String type);
}
