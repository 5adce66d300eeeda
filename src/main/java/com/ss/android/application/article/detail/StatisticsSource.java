/*
 * Supplies a BaseEvent2 for statistics, either on request with a force flag or as a default.
 */
package com.ss.android.application.article.detail;

import com.ss.android.framework.statistic.event.BaseEvent2;

public interface StatisticsSource {
    BaseEvent2 getStatistics(boolean force);

    BaseEvent2 getDefaultStatistics();
}
