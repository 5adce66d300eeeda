package com.bytedance.i18n.business.framework.init.service

import android.content.Context

/**
 * Service that reads the install referrer once it is ready (checkReferrer) and opens the deeplink
 * a referrer or campaign gives (onDeeplink; from names where it came from).
 */
interface DeeplinkListener {
    fun checkReferrer()

    fun onDeeplink(url: String?, context: Context, from: String)
}
