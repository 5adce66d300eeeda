/*
 * Implements PushReceiver with empty message and intent handlers; the badge count comes from a
 * plain mutable field that callers set directly.
 */
package com.bytedance.i18n.business.framework.push.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.framework.statistic.event2.EventParams

class PushNotificationHandler : PushReceiver {
    override fun getBadgeCount(): Int =
        count

    /**
     * Starts at 0 and changes only when set from outside.
     */
    var count = 0

    override fun handleMessage(context: Context?, openUrl: String, bundle: Bundle?, params: EventParams?) {
    }

    override fun handleIntent(context: Context?, intent: Intent?) {
    }
}
