/*
 * Implements PushSdkService with three empty initializers, and isPushSdkUrl rejects every URL by
 * returning false.
 */
package com.bytedance.i18n.business.framework.push.service

import android.content.Context

class PushSdkInitializer : PushSdkService {
    override fun initPushSdkSettings(context: Context) {

    }

    override fun initPushSdkIntoAppLog(context: Context) {
    }

    override fun initPushSdk(context: Context) {

    }

    override fun isPushSdkUrl(url: String): Boolean {
        return false
    }
}
