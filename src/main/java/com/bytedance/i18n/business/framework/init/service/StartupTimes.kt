package com.bytedance.i18n.business.framework.init.service

/** Process start timestamps, set once by BaseApplication.attachBaseContext. */
object StartupTimes {
    /** Time (ms) the application process started, after multidex loading. */
    @JvmField
    var startTime: Long = 0L
}
