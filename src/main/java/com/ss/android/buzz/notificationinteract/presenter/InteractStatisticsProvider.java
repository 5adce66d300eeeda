/*
 * Contract that pairs an action hook with the EventParams it reports.
 */
package com.ss.android.buzz.notificationinteract.presenter;

import com.ss.android.framework.statistic.event2.EventParams;

public interface InteractStatisticsProvider {
    void onAction();

    EventParams getStatistics();
}
