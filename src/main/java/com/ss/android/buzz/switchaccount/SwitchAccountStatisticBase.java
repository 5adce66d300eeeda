/*
 * Abstract V3Event base for switch-account statistics.
 */
package com.ss.android.buzz.switchaccount;

import com.ss.android.framework.statistic.event.V3Event;

public abstract class SwitchAccountStatisticBase extends V3Event {
}
