/*
 * Abstract V3Event subtype whose getAppLogChannel always returns 3.
 */
package com.ss.android.framework.statistic.event;

public abstract class ChannelEventParams extends V3Event {
    @Override
    public int getAppLogChannel() {
        return 3;
    }
}
