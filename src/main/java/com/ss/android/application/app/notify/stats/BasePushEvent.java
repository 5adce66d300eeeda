package com.ss.android.application.app.notify.stats;

import com.ss.android.framework.statistic.event.V3Event;

/**
 * Base of the V3 push events (receive, show, click, filter). Their push fields come in through
 * combineMapV3 from the push params; each subclass only names its tag.
 */
public abstract class BasePushEvent extends V3Event {
    public BasePushEvent() {
    }
}
