package com.ss.android.buzz.eventbus.statistic

import com.ss.android.framework.statistic.event2.EventParams

/**
 * Posted on the EventBus when a vertical immersive video starts (with the profile page enabled):
 * the vertical immersive screen loads that author's profile as its second page.
 */
class ImmersiveProfileEvent(val params: EventParams, val userId: Long)
