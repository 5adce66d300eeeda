/*
 * Implements SyncWakeJobService with an empty init, so no sync wake job is set up here.
 */
package com.bytedance.i18n.business.framework.push.service

import android.content.Context

class PushJobScheduler : SyncWakeJobService {
    override fun initSyncWakeJob(context: Context) {
    }
}
