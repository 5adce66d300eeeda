/*
 * Implements AlarmTriggerService with an empty upload, so no trigger time is sent.
 */
package com.bytedance.i18n.business.framework.push.service

import android.content.Context

class AlarmTriggerReporter : AlarmTriggerService {
    override fun uploadAlarmTriggerTime(context: Context) {
    }
}
