/*
 * Statistics event whose tag name is the name given at construction, or an empty string when that
 * name is null.
 */
package com.ss.android.buzz.search.sdk;

import com.ss.android.framework.statistic.event.V3Event;

public final class WordSdkEvent extends V3Event {
    public final String eventName;

    public WordSdkEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getTagName() {
        String str = this.eventName;
        return str == null ? "" : str;
    }
}
