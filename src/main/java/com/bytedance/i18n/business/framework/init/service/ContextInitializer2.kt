/*
 * Implements LaunchHook with both launch callbacks empty, so a launch triggers nothing here.
 */
package com.bytedance.i18n.business.framework.init.service

import android.content.Context

class ContextInitializer2 : LaunchHook {
    override fun onLaunch() {
    }

    override fun onLaunchWithContext(appContext: Context) {
    }
}
