/*
 * Holds a V3Event subclass whose getTagName returns the fixed "V3 Trans Not Implement" tag.
 */
package com.ss.android.framework.eventmodule;

import com.ss.android.framework.statistic.event.V3Event;

public final class V3TransStatistics {

    public static final class NotImplementedV3Event extends V3Event {

        @Override
        final public String getTagName() {
            return "V3 Trans Not Implement";
        }
    }
}
