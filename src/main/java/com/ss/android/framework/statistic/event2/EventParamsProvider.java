/*
 * Interface with one method that supplies an EventParams instance.
 */
package com.ss.android.framework.statistic.event2;

public interface EventParamsProvider {
    EventParams getEventParams();
}
