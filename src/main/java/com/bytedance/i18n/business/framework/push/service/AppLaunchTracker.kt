/*
 * Implements AppLaunchTracker2 with six empty methods, including both sendAppActiveEvent
 * overloads, so launch marks, tech events and listener registrations are all discarded.
 */
package com.bytedance.i18n.business.framework.push.service

import android.content.Context

class AppLaunchTracker : AppLaunchTracker2 {
    override fun sendAppActiveEvent(context: Context?, source: String, type: Int) {
    }

    override fun registerListener(listener: AppLaunchListener?) {
    }

    override fun sendLaunchTechEvent(context: Context) {
    }

    override fun markAppLaunched() {
    }

    override fun markAppLaunchTime(time: Long) {
    }

    override fun sendAppActiveEvent(context: Context, source: String) {
    }
}
