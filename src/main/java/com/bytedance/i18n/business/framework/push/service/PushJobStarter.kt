/*
 * Implements PushJobService: the heartbeat call returns false for any context, null included, and
 * startJob does nothing.
 */
package com.bytedance.i18n.business.framework.push.service

import android.content.Context

class PushJobStarter : PushJobService {
    override fun sendGcmHeartBeat(context: Context?): Boolean {
        return false
    }

    override fun startJob(context: Context) {
    }
}
