/*
 * Abstract V3Event base for switch-account events.
 */
package com.ss.android.buzz.switchaccount;

import com.ss.android.framework.statistic.event.V3Event;

public abstract class SwitchAccountEventBase extends V3Event {
}
