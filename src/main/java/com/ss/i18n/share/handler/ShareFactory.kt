package com.ss.i18n.share.handler

import android.app.Activity
import android.content.Context
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform

/**
 * Creates the handler that performs a share on one platform; the supporting factory with the
 * highest priority wins.
 */
interface ShareFactory<T : IPollenModel> {
    fun isSupported(platform: PollenSharePlatform, context: Context): Boolean

    fun getPriority(): Int

    fun createService(pollenModel: IPollenModel, activity: Activity): ShareActivityHandler<T>?
}
