package com.ss.i18n.share.model

import android.os.Parcelable
import com.ss.i18n.share.service.PollenSharePlatform
import java.util.concurrent.atomic.AtomicInteger

/**
 * Share content handed to the share proxy activity. a() is the target platform, c() the share id
 * (key of the share context), d() the tracking fields gathered while the share runs.
 */
interface IPollenModel : Parcelable {
    fun a(): PollenSharePlatform

    fun c(): Int

    fun d(): MutableMap<String, Any>

    object IdGenerator {
        @JvmField
        val counter = AtomicInteger(0)
    }
}
