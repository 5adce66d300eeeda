/*
 * Shared abstract base for the boot events; adds nothing to V3Event.
 */
package com.ss.android.article.pagenewark.boot.events;

import com.ss.android.framework.statistic.event.V3Event;

public abstract class TrackingEvent extends V3Event {
}
