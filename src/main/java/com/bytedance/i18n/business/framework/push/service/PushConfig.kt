/*
 * Holds push timing constants in seconds via TimeUnit: twelve hours is 43200, four hours 14400 and
 * one hour 3600.
 */
package com.bytedance.i18n.business.framework.push.service

import java.util.concurrent.TimeUnit

interface PushConfig {
    companion object {
        @JvmField
        val HALF_DAY_SECONDS = TimeUnit.HOURS.toSeconds(12)
        @JvmField
        val FOUR_HOURS_SECONDS = TimeUnit.HOURS.toSeconds(4)
        /**
         * Aliases the half-day value, 43200 seconds.
         */
        @JvmField
        val DEFAULT_INTERVAL_SECONDS = HALF_DAY_SECONDS
        @JvmField
        val ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1)
    }
}
