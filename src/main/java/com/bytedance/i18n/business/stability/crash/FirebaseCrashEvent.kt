/*
 * Defines a V3 statistics event tagged rd_firebase_crash_event that carries a crash message.
 */
package com.bytedance.i18n.business.stability.crash

import com.ss.android.framework.statistic.event.V3Event

class FirebaseCrashEvent(val message: String): V3Event(){
    override fun getTagName(): String {
        return "rd_firebase_crash_event"
    }
}
